/*
 * Declares an empty entity class with no fields or methods.
 */
package com.weldavel.aiyundong.entities;

public class CityWideEntity{
}
