/*
 * Serializable holder for a paged, sorted and filtered query: arrays of ascending and descending
 * sort keys, a page number and size, and a condition map. It has setters only, so its values leave
 * only through serialization.
 */
package com.brinovik.commonsdk.bean;

import java.io.Serializable;
import java.util.Map;

public class Query implements Serializable {
    private String[] ascs;
    private String[] descs;
    private Integer currentPage;
    private Integer pageSize;
    private Map<String, ?> condition;

    public void setAscs(String[] ascs) { this.ascs = ascs; }
    public void setDescs(String[] descs) { this.descs = descs; }
    public void setCurrentPage(Integer currentPage) { this.currentPage = currentPage; }
    public void setPageSize(Integer pageSize) { this.pageSize = pageSize; }
    public void setCondition(Map<String, ?> condition) { this.condition = condition; }
}
