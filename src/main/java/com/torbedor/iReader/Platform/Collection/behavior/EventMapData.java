package com.torbedor.iReader.Platform.Collection.behavior;

/**
 * Fields of a page event.
 */
public class EventMapData {
    public String page_type;
    public String page_name;
    public String cli_res_type;
}
