package com.baidu.mapapi.search.core;

/** Stand-in for Baidu search SDK SearchResult: the error state every search result carries. */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
