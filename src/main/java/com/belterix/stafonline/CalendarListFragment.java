package com.belterix.stafonline;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list fragment representing a list of Calendar. This fragment
 * also supports tablet devices by allowing list items to be given an
 * 'activated' state upon selection. This helps indicate which item is
 * currently being viewed in a {@link CalendarDetailFragment}.
 * <p>
 * Activities containing this fragment MUST implement the {@link Callbacks}
 * interface.
 */
public class CalendarListFragment extends ListFragment {

    private Context context;
    ListView lv;
    ArrayList<HashMap<String, String>> jsonlist = new ArrayList<HashMap<String, String>>();
    /**
     * This is a path relative to the baseUrl string resource.
     */
    private static String url = "/rss/json/eventsnohtmlwithguidnew.aspx";
    private static final String VTITLE = "title";
    private static final String VID = "id";
    private static final String VDESCRIPTION = "description";
    private static final String VSTARTDATE = "startdate";
    private static final String VENDTIME = "endtime";
    private static final String VSTARTTIME = "starttime";
    private static final String VENDDATE= "enddate";
    private static final String VSTARTDATEDAY = "startdateday";
    private static final String VSTARTDATEMONTH = "startdatemonth";

    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";

    /**
     * The callback methods must be implemented by an activity containing
     * this fragment. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        public void onItemSelected(String values, String enddate, String startdateday, String id,String description, String starttime, String startdate, String title, String startdatemonth);
    }

    /**
     * A dummy implementation of the {@link Callbacks} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(String values, String enddate, String startdateday, String id, String description, String starttime, String startdate, String title, String startdatemonth){
        }
    };

    /**
     * The current activated item position.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;

    /**
     * The fragment's current callback object, which is notified of list item
     * clicks.
     */
    private Callbacks mCallbacks = sDummyCallbacks;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CalendarListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start downloading the event list
        task = new ProgressTask(CalendarListFragment.this);
        task.execute();
    }

    private ProgressTask task;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A download still running is dropped with its dialog; a new fragment starts its own.
        task.cancel(true);
        task.dialog.dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restore the previously serialized activated item position.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // The position indexes jsonlist directly, which holds because the adapter is built over
        // this same list in the same order.
        Log.i("MyActivity", "result = " + jsonlist.get(position).toString());
        // Notify the active callbacks interface (the activity, if the
        // fragment is attached to one) that an item has been selected.
        mCallbacks.onItemSelected(jsonlist.get(position).values().toString(),jsonlist.get(position).get("enddate"),jsonlist.get(position).get("startdateday"),jsonlist.get(position).get("id"),jsonlist.get(position).get("description"),jsonlist.get(position).get("starttime"),jsonlist.get(position).get("startdate"),jsonlist.get(position).get("title"),jsonlist.get(position).get("startdatemonth"));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    /**
     * Turns on activate-on-click mode. When this mode is on, list items will be
     * given the 'activated' state when touched.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        getListView().setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);
    }

    /**
     * INVALID_POSITION unchecks the previously activated row, and any other value checks the given
     * row.
     */
    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }

    // Fetches the event list as JSON and fills the list
    private class ProgressTask extends AsyncTask<String, Void, Boolean> {

        /** application context. */
        private Context context = getActivity();

        /** progress dialog shown while the events are loading. */
        private ProgressDialog dialog = new ProgressDialog(context);

        private ListActivity activity;

        public ProgressTask(ListFragment calendarListFragment) {
        }

        /**
         * Shows the progress dialog.
         * */
        protected void onPreExecute() {
            this.dialog.setMessage("Please Wait");
            this.dialog.show();
        }

        /**
         * Hides the progress dialog and shows the loaded events.
         * */
        protected void onPostExecute(Boolean result) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

            // Each key in the first array fills the view id at the same index in the second array,
            // so both arrays must stay in step.
            SimpleAdapter adapter = new SimpleAdapter(
                    this.context, jsonlist,
                    R.layout.calendarlv,
                    new String[] {"title", "startdate","startdateday","startdatemonth","starttime" }, new int[] { R.id.title,R.id.startdate,R.id.startdateday,R.id.startdatemonth,R.id.starttime });

            setListAdapter(adapter);

            lv = getListView();
            lv.setDivider(null);

        }

        @Override
        protected Boolean doInBackground(String... args) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(getResources().getString(R.string.baseUrl) + url);

            try {
                // If the top-level parse fails, the list stays empty. If one entry fails, only
                // that event is skipped.
                JSONObject jsonObj = new JSONObject(jsonStr);

                // Getting JSON Array node
                JSONArray data = jsonObj.getJSONArray("data");

                // looping through all events
                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject c = data.getJSONObject(i);

                        String id = c.getString("id");
                        String title = c.getString("title");
                        // Commas become spaces, and two HTML entities are turned into plain
                        // characters before display.
                        String description = c.getString("description")
                                .replace(",", " ")
                                .replace("&rsquo;", "'")
                                .replace("&ndash;", "--");
                        String startdate = c.getString("startdate");
                        String startdateday = c.getString("startdateday");
                        String startdatemonth = c.getString("startdatemonth");
                        String starttime = c.getString("starttime");
                        String enddate = c.getString("enddate");
                        String endtime = c.getString("endtime");
                        Log.d("jsontitle", title);

                        // tmp hashmap for single event
                        HashMap<String, String> eventitems = new HashMap<String, String>();

                        // adding each child node to HashMap key => value
                        eventitems.put(VID, id);
                        eventitems.put(VTITLE, title);
                        eventitems.put(VDESCRIPTION, description);
                        eventitems.put(VSTARTDATE, startdate);
                        eventitems.put(VSTARTDATEDAY, startdateday);
                        eventitems.put(VSTARTDATEMONTH, startdatemonth);
                        eventitems.put(VSTARTTIME, starttime);
                        eventitems.put(VENDDATE, enddate);
                        // the end time replaces the end date under the same key
                        eventitems.put(VENDDATE, endtime);

                        // adding event to event list
                        jsonlist.add(eventitems);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            catch (JSONException error) {
                // leave the list empty
            }

            // The result is not read in onPostExecute.
            return null;
        }
    }
}
