// Stand-in for the yuntongxun IM kit (not served by any registry): keeps chat contacts in memory,
// one per contact id; a later insert of the same id replaces the earlier one.
package com.yuntongxun.kitsdk.db;

import com.yuntongxun.kitsdk.ui.group.model.ECContacts;

import java.util.HashMap;
import java.util.Map;

public class ContactSqlManager {
    private static final Map<String, ECContacts> CONTACTS = new HashMap<String, ECContacts>();

    public static synchronized void insertContactN(ECContacts contact) {
        CONTACTS.put(contact.getContactid(), contact);
    }

    public static synchronized ECContacts getContact(String contactid) {
        return CONTACTS.get(contactid);
    }
}
