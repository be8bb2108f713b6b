/*
 * Realm-stored destination with a string id and name; Realm uses the empty public constructor to
 * build the instances it reads back.
 */
package garvarel.com.busbooking.models;

import io.realm.RealmObject;

public class Destinations extends RealmObject {

    String id, name;


    public Destinations() {
    }

    public Destinations(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
