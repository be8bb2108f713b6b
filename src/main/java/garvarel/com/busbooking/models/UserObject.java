/*
 * Packs five constructor strings into package-private fields with no accessors, so only
 * same-package code reads them.
 */
package garvarel.com.busbooking.models;

public class UserObject {
    String urls,names,usernames,dates,times;

    public UserObject(String url,String name,String username,String date,String time){
        this.urls = url;
        this.names = name;
        this.usernames = username;
        this.dates = date;
        this.times = time;

    }
}
