/*
 * Wraps Realm.getDefaultInstance: each call to with opens a new instance, and getRealm returns
 * that one.
 */
package garvarel.com.busbooking;

import android.app.Activity;

import io.realm.Realm;

/**
 * Hands out the app's default Realm.
 */
public class RealmController {

    private final Realm realm;

    private RealmController() {
        realm = Realm.getDefaultInstance();
    }

    public static RealmController with(Activity activity) {
        return new RealmController();
    }

    public Realm getRealm() {
        return realm;
    }
}
