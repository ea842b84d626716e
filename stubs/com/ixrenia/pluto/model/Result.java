/*
 * Stand-in for the maker's framework (com.ixrenia.pluto, not served): the server's JSON envelope.
 */
package com.ixrenia.pluto.model;

public class Result {
    public boolean success;
    public Object content;
    public String errorMsg;
}
