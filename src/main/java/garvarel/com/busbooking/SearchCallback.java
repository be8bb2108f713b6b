/*
 * Host hooks: the adapter calls one to search stops and the other to report a picked stop.
 */
package garvarel.com.busbooking;

public interface SearchCallback {
    public void onSearchCalled(String key,SearchAutoCompleteAdapter.SearchInterface searchInterface);
    public void onItemClick(String key, String tag);
}
