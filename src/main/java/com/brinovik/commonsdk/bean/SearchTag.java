/*
 * Row bean for the user_search_tag table, written and read by DownloadDao through reflection on
 * these fields.
 */
package com.brinovik.commonsdk.bean;

import com.brinovik.commonsdk.database.annotation.Id;
import com.brinovik.commonsdk.database.annotation.Table;

import java.io.Serializable;
import java.util.Date;

@Table(name = "user_search_tag")
public class SearchTag implements Serializable {
    /**
     * DownloadDao leaves this out of inserts; update and delete match rows on it and return 0
     * while it is null.
     */
    @Id
    private Integer id;
    private String username;
    private String keyword;
    private Date time;

    public String getKeyword() { return keyword; }

    public void setUsername(String username) { this.username = username; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public void setTime(Date time) { this.time = time; }
}
