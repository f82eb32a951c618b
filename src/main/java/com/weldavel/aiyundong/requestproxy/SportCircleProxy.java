/*
 * Builds and sends the sport-circle requests: posting with images and a location, deleting, the
 * paged home and detail lists, commenting, liking and unliking, the like list and one user's
 * posts. Each public method fills a fresh ParamsInfo with only the fields its endpoint takes. It
 * then turns them into HttpRequestParams and passes those to HttpRequestUitl.httpAsyncSend,
 * together with the URL that UrlApiConfig.getRequestUrl builds from a constant and the caller's
 * callback. The shared singleton holds no per-request data, so calls made one after another never
 * see each other's fields.
 */
package com.weldavel.aiyundong.requestproxy;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestParams;
import com.weldavel.aiyundong.httpuitls.HttpRequestUitl;

import java.io.File;
import java.util.Arrays;

/**
 * 运动圈接口
 *
 */
public final class SportCircleProxy implements UrlApiConfig.UrlAPI {

    /**
     * Lazily created by getInstance; stays null until the first call.
     */
    private static SportCircleProxy sportCircleProxy = null;

    private SportCircleProxy() {

    }

    /**
     * synchronized makes the null check and the assignment one step, so two threads calling this
     * first at the same moment cannot each build an instance. Every later call returns the same
     * object.
     */
    public static synchronized SportCircleProxy getInstance() {
        if (sportCircleProxy == null) {
            sportCircleProxy = new SportCircleProxy();
        }
        return sportCircleProxy;
    }


    /**
     * 发运动圈
     *
     * @param blog_words
     * @param files
     * @param <T>
     */
    public <T> void fbBlog(String blog_words, String files, String address, String location_x, String location_y, RequestCallBack<T> callBack) {
        // Builds a new holder per call, so the parameters of one request are never left over for
        // the next. Any argument passed as null is simply left out of the request body.
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setBlog_words(blog_words);
        paramsInfo.setFiles(files);
        paramsInfo.setAddress(address);
        paramsInfo.setLocation_x(location_x);
        paramsInfo.setLocation_y(location_y);
        // files goes in as one semicolon-separated string of local paths. getRequestParams turns
        // it into file parts, so each path must point to a readable file when the body is built.
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(FBBLOG_URL), paramsInfo.getRequestParams(),
                callBack);
    }

    /**
     * 删除接口
     *
     * @param blog_id
     * @param <T>
     */
    public <T> void delBlog(String blog_id, RequestCallBack<T> callBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setBlog_id(blog_id);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(DELBLOG_URL), paramsInfo.getRequestParams(),
                callBack);
    }

    /**
     * 是有圈子首页列表
     *
     * @param page
     * @param pagesize
     * @param callBack
     * @param <T>
     */
    public <T> void nearbyBlog(String page, String pagesize, RequestCallBack<T> callBack) {
        // Only page and pagesize are set. blog_id, user_id and the rest stay null, so
        // getRequestParams sends no key for them.
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setPage(page);
        paramsInfo.setPagesize(pagesize);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(NEARBYBLOG_URL), paramsInfo.getRequestParams(),
                callBack);
    }

    /**
     * 运动圈详情
     *
     * @param blog_id
     * @param callBack
     * @param <T>
     */
    public <T> void nearbyBlog_deltail(String blog_id, String page, String pagesize, RequestCallBack<T> callBack) {
        // Uses the same blog_id, page and pagesize keys as commentList but posts them to the
        // detail URL, so the detail is paged like a list.
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setBlog_id(blog_id);
        paramsInfo.setPage(page);
        paramsInfo.setPagesize(pagesize);
        HttpRequestUitl
                .httpAsyncSend(UrlApiConfig.getRequestUrl(NEARBYBLOG_DELTAIL_URL), paramsInfo.getRequestParams(),
                        callBack);
    }

    /**
     * 对运动圈进行评论
     *
     * @param blog_id
     * @param comments
     * @param callBack
     * @param <T>
     */
    public <T> void nearbyBlog_comments(String blog_id, String comments, RequestCallBack<T> callBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setBlog_id(blog_id);
        paramsInfo.setComments(comments);
        HttpRequestUitl
                .httpAsyncSend(UrlApiConfig.getRequestUrl(NEARBYBLOG_COMMENTS_URL),
                        paramsInfo.getRequestParams(), callBack);
    }

    /**
     * 读取评论内容
     *
     * @param blog_id
     * @param page
     * @param pagesize
     * @param callBack
     * @param <T>
     */
    public <T> void commentList(String blog_id, String page, String pagesize, RequestCallBack<T> callBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setBlog_id(blog_id);
        paramsInfo.setPage(page);
        paramsInfo.setPagesize(pagesize);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(COMMENTLIST_BLOG_URL), paramsInfo.getRequestParams(),
                callBack);
    }

    /**
     * 点赞
     *
     * @param blog_id
     * @param callBack
     * @param <T>
     */
    public <T> void like(String blog_id, RequestCallBack<T> callBack) {
        // like, unlike and likeList send the same single blog_id field and differ only in the URL
        // constant.
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setBlog_id(blog_id);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(LIKE_URL), paramsInfo.getRequestParams(),
                callBack);
    }

    /**
     * 取消赞
     *
     * @param blog_id
     * @param callBack
     * @param <T>
     */
    public <T> void unlike(String blog_id, RequestCallBack<T> callBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setBlog_id(blog_id);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(UNLIKE_URL), paramsInfo.getRequestParams(),
                callBack);
    }


    /**
     * 赞列表
     *
     * @param blog_id
     * @param callBack
     * @param <T>
     */
    public <T> void likeList(String blog_id, RequestCallBack<T> callBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setBlog_id(blog_id);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(LIKELIST_URL), paramsInfo.getRequestParams(),
                callBack);
    }


    /**
     * 读取运动圈
     *
     * @param userId
     * @param page
     * @param callBack
     * @param <T>
     */
    public <T> void userBlogList(String userId, String page, RequestCallBack<T> callBack) {
        // No pagesize is set here, so only user_id and page reach the server.
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setUser_id(userId);
        paramsInfo.setPage(page);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(USER_ALL_BLOG_URL), paramsInfo.getRequestParams(),
                callBack);

    }


    /**
     * Holder for one request's fields. Every field starts as null and is set only by the calling
     * proxy method; getRequestParams then decides which of them reach the body.
     */
    class ParamsInfo {
        private String page;
        private String pagesize;
        private String blog_id;
        private String user_id;
        private String comments;
        private String blog_words;
        private String files;
        private String address;
        private String location_x;
        private String location_y;


        /**
         * A null field is skipped entirely. A non-null one is trimmed and added under its field
         * name, so "  3 " is sent as page=3, and an all-space value is still sent, as an empty
         * string.
         */
        public HttpRequestParams getRequestParams() {
            HttpRequestParams requestParams = HttpRequestParams.getHttpRequestParams();
            if (page != null) {
                requestParams.addBodyParameter("page", page.trim());
            }
            if (pagesize != null) {
                requestParams.addBodyParameter("pagesize", pagesize.trim());
            }
            if (blog_id != null) {
                requestParams.addBodyParameter("blog_id", blog_id.trim());
            }
            if (comments != null) {
                requestParams.addBodyParameter("comments", comments.trim());
            }
            if (blog_words != null) {
                requestParams.addBodyParameter("blog_words", blog_words.trim());
            }
            if (user_id != null) {
                requestParams.addBodyParameter("user_id", user_id.trim());
            }
            //多个文件，以分号分隔
            if (files != null && !"".equals(files)) {
                // String.split drops trailing empty pieces, so "a.jpg;b.jpg;" gives two paths.
                // Unlike the text fields, the paths are not trimmed.
                String[] filepaths = files.split(";");
                int index = 0;
                for (String file : Arrays.asList(filepaths)) {
                    // Parts are numbered from zero in split order: "a.jpg;b.jpg" becomes files0 =
                    // a.jpg and files1 = b.jpg.
                    requestParams.addBodyParameter("files" + index, new File(file));
                    index++;
                }
            }
            if (address != null) {
                requestParams.addBodyParameter("address", address.trim());
            }
            if (location_x != null) {
                requestParams.addBodyParameter("location_x", location_x.trim());
            }
            if (location_y != null) {
                requestParams.addBodyParameter("location_y", location_y.trim());
            }
            return requestParams;
        }


        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPagesize() {
            return pagesize;
        }

        public void setPagesize(String pagesize) {
            this.pagesize = pagesize;
        }

        public String getBlog_id() {
            return blog_id;
        }

        public void setBlog_id(String blog_id) {
            this.blog_id = blog_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getBlog_words() {
            return blog_words;
        }

        public void setBlog_words(String blog_words) {
            this.blog_words = blog_words;
        }

        public String getFiles() {
            return files;
        }

        /**
         * Expects local file paths joined by ";". getRequestParams splits them back apart and does
         * not use the value as text.
         */
        public void setFiles(String files) {
            this.files = files;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLocation_x() {
            return location_x;
        }

        public void setLocation_x(String location_x) {
            this.location_x = location_x;
        }

        public String getLocation_y() {
            return location_y;
        }

        public void setLocation_y(String location_y) {
            this.location_y = location_y;
        }
    }
}
