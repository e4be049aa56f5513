/*
 * Carries paging, sorting and filtering options for list requests, bound from JSON or request
 * parameters and documented for Swagger. Bean validation keeps limit at least 1 and startIndex at
 * least 0. The defaults named in the descriptions are not set here, so absent fields stay null and
 * are left out of JSON output.
 */
package cd.admincenter.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiParam;

import javax.validation.constraints.Min;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class FilterModel {

    @ApiParam(value = "How many items to return at a time (max 500) (Default Value 10)")
    @Min(value = 1, message = "ACBV07E")
    @ApiModelProperty(position = 3)
    @JsonProperty("limit")
    private Integer limit;

    /**
     * Zero is the lowest accepted start index and anything below it fails with ACBV018E; null also
     * passes.
     */
    @ApiParam(value = "Starting index of list to be returned  (Default Value 1)")
    @Min(value = 0, message = "ACBV018E")
    @JsonProperty("startIndex")
    private Integer startIndex;

    /**
     * Kept as the raw expression text, such as "c1>45;c2='abc'"; nothing in this class parses or
     * checks it.
     */
    @ApiParam(value = "Filter columns of Table (eg:- c1>45;c2 ='abc';c1<56). 'AND' operator apply on different column and 'OR' operator apply on same column (Default value will be empty field)")
    @JsonProperty("filterColumns")
    private String filterColumns;

    @ApiParam(value = "Sort columns name (Default value will be Id field)")
    @JsonProperty("sortColumn")
    private String sortColumn;

    /**
     * allowableValues only documents asc and desc; no validation constraint limits the stored
     * text.
     */
    @ApiParam(value = "Sort order:ascending or descending", allowableValues = "asc,desc")
    @JsonProperty("sortOrder")
    private String sortOrder;

    public FilterModel() {
    }

    public FilterModel(Integer limit, Integer startIndex, String filterColumns, String sortColumn, String sortOrder) {
        this.limit = limit;
        this.startIndex = startIndex;
        this.filterColumns = filterColumns;
        this.sortColumn = sortColumn;
        this.sortOrder = sortOrder;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public String getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
    }

    public String getFilterColumns() {
        return filterColumns;
    }

    public void setFilterColumns(String filterColumns) {
        this.filterColumns = filterColumns;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Builds a debug string that shows every field, printing null for any unset value.
     */
    @Override
    public String toString() {
        return "FilterModel{" +
                ", limit=" + limit +
                ", startIndex=" + startIndex +
                ", filterColumns='" + filterColumns + '\'' +
                ", sortColumn='" + sortColumn + '\'' +
                ", sortOrder='" + sortOrder + '\'' +
                '}';
    }
}
