/*
 * Shows a searchable list of catalog books. onCreate builds a fixed Solr select URL from the
 * stored SolrPath preference and starts FetchBooksTask, whose onPostExecute fills results and
 * attaches an adapter. As the user types, onQueryTextChange runs filterBooks, which matches the
 * lowercased text against five name fields of every book, installs a fresh adapter holding the
 * matches and records the text in the shared lastQuery. The keyboard search key is handled
 * separately, by a listener set in onCreateOptionsMenu that branches on the searchType extra read
 * in onCreate; only the Recommended type opens another screen from there. The search hint also
 * depends on searchType.
 */
package com.valvora.campus.connect.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import com.valvora.LMSSIET.R;
import com.valvora.campus.model.UniversityItem;
import com.valvora.campus.adapters.SpacingItemDecoration;
import com.valvora.campus.adapters.UniversalSearchAdapter;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.util.DialogText;
import com.valvora.campus.util.HttpFetcher;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the SearchView's query text listener in onCreateOptionsMenu, so onQueryTextChange
 * runs on each edit of the search field.
 */
public class BookstoreUniversalSearch extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * Holds every book parsed from the Solr response; filterBooks only reads it, so each filter
     * pass starts again from the full set.
     */
    ArrayList<UniversityItem> results;
    RecyclerView recyclerView;
    /**
     * Both onPostExecute and filterBooks replace this with a new adapter rather than updating the
     * old one, and onQueryTextChange then calls updateList on whichever adapter filterBooks just
     * created.
     */
    UniversalSearchAdapter adapter;
    /**
     * These fields are static, so every instance shares them and they outlive the activity.
     * lastQuery is read from outside through getSearchQuery().
     */
    private static String solrUrl = "";
    private static String lastQuery = "";
    private static String searchType = "";
    String price, discountPrice, discountPercent, totalAmount, version;
    String priceC, imagePath, contentCode, purchaseType;
    /**
     * Per-doc values that FetchBooksTask writes on its background thread; of these, only univName,
     * bookName, authorName, publisherName, catName and bookId are passed to each UniversityItem.
     */
    String univId, univName, authorName, publisherId, publisherName, bookId, bookName, catId, catName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.universal_search);
        // Marks in the shared DialogText state that the search screen is open.
        DialogText.isSearchScreen = true;
        // onCreateOptionsMenu calls equalsIgnoreCase on this value, so callers are expected to
        // pass the "value" extra.
        searchType = getIntent().getStringExtra("value");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle(searchType);
        }
        // The SolrPath preference is joined directly to the core path, so it has to end with a
        // slash. The query phrase is fixed in this URL, so typed text only filters what this one
        // request returns.
        solrUrl = AppHelper.getStringPreference(getApplicationContext(), "SolrPath", "") +"solr/catalogbooks/select?q=(name:civil%20engineering)+OR+(authorName:civil%20engineering)+OR+(univName:civil%20engineering)+OR+(publisherName:civil%20engineering)+OR+(catName:civil%20engineering)+OR+(content_code:civil%20engineering)&wt=json&indent=true";
        // The list must exist before the search field filters it; the task's onPostExecute adds to it.
        results = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The task runs asynchronously, so the setup below finishes first, and adapter stays null
        // until onPostExecute assigns it.
        new FetchBooksTask().execute();
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.margin_cardview);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        // Stays hidden after the fetch completes; only filterBooks makes it visible, so the list
        // first appears when the query text changes.
        recyclerView.setVisibility(View.INVISIBLE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Returns the action view declared for action_search in menu_search; the cast to
        // SearchView fails if that item uses another view type.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        // Links the view to the searchable configuration declared for this activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));



        // The SearchView's inner text field, found by its id; the same view is looked up again
        // below as a TextView for styling.
        final AutoCompleteTextView searchET = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // Sets TextView's private mCursorDrawableRes by reflection to give the field a blue
        // cursor. Any exception, such as NoSuchFieldException when the field is absent, is
        // swallowed and the default cursor stays.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchET, R.drawable.cursor_blue); //Use the blue cursor drawable
        } catch (Exception e) {
        }
        // Expanding the item and un-iconifying the view opens the field ready for typing instead
        // of showing only the search icon.
        searchItem.expandActionView();
        searchView.setIconified(false);

        final TextView searchTextView = (TextView) searchView.findViewById(R.id.search_src_text);
        searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchTextView.setTextColor(Color.parseColor("#007ee2"));
        searchTextView.setHintTextColor(Color.parseColor("#007ee2"));
        searchTextView.requestFocus();
        searchTextView.setCursorVisible(true);
        searchTextView.setPadding(0, 0, 0, 0);
        // searchType is compared case-insensitively, so "EBOOKS" takes the Ebooks branch; any
        // value not listed gets the generic books hint.
        if (searchType.equalsIgnoreCase("skill")) {
            searchTextView.setHint("Search by skill");
        } else if (searchType.equalsIgnoreCase("videos")) {
            searchTextView.setHint("Search curated videos");
        } else if (searchType.equalsIgnoreCase("Ebooks")) {
            searchTextView.setHint("Search Books");
        } else if (searchType.equalsIgnoreCase("E_Videos_Search")) {
            searchTextView.setHint("Search Videos");
        } else if (searchType.equalsIgnoreCase("E_Others_Search")) {
            searchTextView.setHint("Search Other Books");
        } else if (searchType.equalsIgnoreCase("Dashboard")) {
            searchTextView.setHint("Search for Students..");
        } else if (searchType.equalsIgnoreCase("Recommended")) {
            searchTextView.setHint("Search recommended people");
        } else if (searchType.equalsIgnoreCase("Members")) {
            searchTextView.setHint("Search Members");
        } else if (searchType.equalsIgnoreCase("E_test_Search")) {
            searchTextView.setHint("Search Test");
        } else {
            searchTextView.setHint("Search for Books, Universities or more...");
        }

        // From here on, every edit, including the posted setQuery below, calls onQueryTextChange
        // and so runs filterBooks.
        searchView.setOnQueryTextListener(this);
        // Returning false lets SearchView carry out its default close behaviour.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });
        // Restores text kept in the shared DialogText.searchText. Posting runs setQuery later on
        // the UI thread, after menu creation returns, and the false argument fills the field
        // without submitting it.
        if (!DialogText.searchText.equals("")) {
            Log.d("searchtextis", "" + DialogText.searchText);
            searchView.post(new Runnable() {
                @Override
                public void run() {
                    searchView.setQuery(DialogText.searchText, false);
                }
            });
        }

        // Acts on the keyboard's search key on the text field itself; any other editor action
        // returns false and is left to default handling.
        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { //Search action from the keyboard
                    Log.d("list_idis", "" + v.getText().toString());
                    // Wraps each whitespace-separated word in asterisks and follows it with a
                    // space, and both branches of the if append the same thing. For example,
                    // "civil eng" splits into two parts and gives "*civil* *eng* ".
                    String wildcardQuery = "";
                    String string = v.getText().toString();
                    String[] parts = string.split("\\s+");
                    for (int i = 0; i < parts.length; i++) {
                        if (i == 0) {
                            wildcardQuery = wildcardQuery.concat("*");
                            wildcardQuery = wildcardQuery.concat(parts[0]);
                        } else {
                            wildcardQuery = wildcardQuery.concat("*");
                            wildcardQuery = wildcardQuery.concat(parts[i]);
                        }
                        wildcardQuery = wildcardQuery.concat("*");
                        wildcardQuery = wildcardQuery.concat(" ");
                    }
                    // Empty text only shows a toast, then falls through to return false, so the
                    // event is not consumed.
                    if (v.getText().toString().isEmpty() || v.getText().toString().equals("")) {
                        Toast.makeText(BookstoreUniversalSearch.this, "Enter the text to be searched.!!", Toast.LENGTH_SHORT).show();
                    } else {
                        // With a connection, each type except Recommended just consumes the event.
                        // Without one, every branch falls through to the no-internet toast below.
                        if (searchType.equalsIgnoreCase("videos")) {
                            if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                                return true;
                            }
                        } else if (searchType.equalsIgnoreCase("Ebooks")) {
                            if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                                return true;
                            }
                        } else if (searchType.equalsIgnoreCase("E_Videos_Search")) {
                            if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                                return true;
                            }
                        } else if (searchType.equalsIgnoreCase("E_Others_Search")) {
                            if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                                return true;
                            }
                        } else if (searchType.equalsIgnoreCase("Dashboard")) {
                            if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                                return true;
                            }
                        } else if (searchType.equalsIgnoreCase("Members")) {
                            if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                                return true;
                            }
                        } else if (searchType.equalsIgnoreCase("Recommended")) {
                            if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                                // The trimmed keyword is stored in DialogText, together with the
                                // title and list type for the next screen, and is also passed as
                                // the "type" extra.
                                String keyword = v.getText().toString().trim();
                                DialogText.screenTitle = "People you may like to connect";
                                DialogText.recommendKeyword = keyword;
                                DialogText.listType = "Recommend";


                                Intent intent = new Intent(BookstoreUniversalSearch.this, Search_recommend.class);
                                intent.putExtra("type", keyword);
                                BookstoreUniversalSearch.this.startActivity(intent);
                                return true;
                            }
                        } else if (searchType.equalsIgnoreCase("E_test_Search")) {
                            if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                                return true;
                            }
                        } else {
                            if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                                return true;
                            }
                        }
                        // Reached only when the matching branch found no connection; returning
                        // true still consumes the key press.
                        Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home/up item is consumed here, so the default handling for it does not run.
        if (id == android.R.id.home) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to SearchView; the editor-action listener above
        // is what reacts to the search key.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // filterBooks has already attached a new adapter with the matches. When there are none,
        // false is returned, but the list already shows that empty adapter. Before the fetch
        // completes, results is empty, so every query gives an empty list.
        List<UniversityItem> filteredModelList = filterBooks(results, newText);
        if(filteredModelList.size()>0) {
            adapter.updateList(filteredModelList);
            return true;
        }
        return false;
    }
    private List<UniversityItem> filterBooks(List<UniversityItem> books, String query) {
        // Lowercasing the query and each field makes the match case-insensitive. lastQuery keeps
        // the lowercased form, so "Civil" is stored as "civil". An empty query is contained in
        // every string and so matches every book.
        query = query.toLowerCase();
        lastQuery = query;
        final List<UniversityItem> filteredModelList = new ArrayList<>();
        for (UniversityItem book : books) {
            final String book_name = book.getBookName().toLowerCase();
            final String auth_name = book.getAuthorName().toLowerCase();
            final String cat_name = book.getCatName().toLowerCase();
            final String pub_name = book.getPublisherName().toLowerCase();
            final String univ_name = book.getUnivName().toLowerCase();
            // A book is kept when the query is a substring of any of the five fields. For example,
            // "eng" matches a category of "Engineering".
            if (book_name.contains(query) || auth_name.contains(query) || cat_name.contains(query) || pub_name.contains(query) || univ_name.contains(query)) {
                filteredModelList.add(book);
            }
        }
        // A new adapter and layout manager are created on every call, so each keystroke rebuilds
        // the list and the new layout manager starts again at the top.
        adapter = new UniversalSearchAdapter(filteredModelList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        return filteredModelList;
    }
    /**
     * Returns the text most recently passed through filterBooks, already lowercased.
     */
    public static String getSearchQuery(){
        return lastQuery;
    }

    /**
     * Downloads the Solr response and parses it on a background thread; onPostExecute adds the
     * books to results. The task's result is always null.
     */
    public class FetchBooksTask extends AsyncTask<String, Void, String> {
        /**
         * Filled only inside doInBackground and read in onPostExecute, which AsyncTask runs on the
         * UI thread after doInBackground returns.
         */
        ArrayList<UniversityItem> fetched = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {

            // Any exception, whether from the network or from JSON, lands in the empty catch. Docs
            // added before the failure stay in fetched and are still shown.
            try {
                HttpFetcher client = new HttpFetcher();
                // Reads the static solrUrl set in onCreate; a null response skips parsing and
                // leaves fetched empty.
                String responseJSON = client.fetchUrl(solrUrl);
                Log.e("resposnse", "Response from url: " + responseJSON);

                if (responseJSON != null) {
                    // The nested values are read as strings and parsed again: first the response
                    // object, then its docs array.
                    JSONObject responseOBJ = new JSONObject(responseJSON);
                    String responseText = responseOBJ.getString("response");
                    JSONObject responseObject = new JSONObject(responseText);
                    JSONArray docs = new JSONArray(responseObject.getString("docs"));
                    Log.d("thelen", "" + docs.length());
                    for (int i = 0; i < docs.length(); i++) {
                        JSONObject object = docs.getJSONObject(i);
                        // Most fields arrive as JSON arrays, and each loop leaves its array's last
                        // element in its field. A doc that lacks any of these keys throws, which
                        // ends parsing for all later docs.
                        JSONArray publisherIds = new JSONArray(object.getString("publisher_id"));
                        for (int j = 0; j < publisherIds.length(); j++) {
                            publisherId = publisherIds.getString(j);
                        }
                        JSONArray purchaseTypes = new JSONArray(object.getString("purchase_type"));
                        for (int j = 0; j < purchaseTypes.length(); j++) {
                            purchaseType = purchaseTypes.getString(j);
                        }
                        JSONArray discountPrices = new JSONArray(object.getString("discount_price"));
                        for (int j = 0; j < discountPrices.length(); j++) {
                            discountPrice = discountPrices.getString(j);
                        }
                        JSONArray univIds = new JSONArray(object.getString("univId"));
                        for (int j = 0; j < univIds.length(); j++) {
                            univId = univIds.getString(j);
                        }
                        JSONArray catIds = new JSONArray(object.getString("catId"));
                        for (int j = 0; j < catIds.length(); j++) {
                            catId = catIds.getString(j);
                        }
                        JSONArray totalAmounts = new JSONArray(object.getString("total_amt"));
                        for (int j = 0; j < totalAmounts.length(); j++) {
                            totalAmount = totalAmounts.getString(j);
                        }
                        JSONArray imagePaths = new JSONArray(object.getString("image_path"));
                        for (int j = 0; j < imagePaths.length(); j++) {
                            imagePath = imagePaths.getString(j);
                        }
                        // price, price_c, name, id and _version_ are read as plain values, not as
                        // arrays.
                        price = object.getString("price");
                        priceC = object.getString("price_c");
                        JSONArray authorNames = new JSONArray(object.getString("authorName"));
                        for (int j = 0; j < authorNames.length(); j++) {
                            authorName = authorNames.getString(j);
                        }
                        JSONArray univNames = new JSONArray(object.getString("univName"));
                        for (int j = 0; j < univNames.length(); j++) {
                            univName = univNames.getString(j);
                        }
                        JSONArray publisherNames = new JSONArray(object.getString("publisherName"));
                        for (int j = 0; j < publisherNames.length(); j++) {
                            publisherName = publisherNames.getString(j);
                        }
                        JSONArray catNames = new JSONArray(object.getString("catName"));
                        for (int j = 0; j < catNames.length(); j++) {
                            catName = catNames.getString(j);
                        }
                        bookName = object.getString("name");
                        bookId = object.getString("id");
                        JSONArray discountPercents = new JSONArray(object.getString("discount_percent"));
                        for (int j = 0; j < discountPercents.length(); j++) {
                            discountPercent = discountPercents.getString(j);
                        }
                        JSONArray contentCodes = new JSONArray(object.getString("content_code"));
                        for (int j = 0; j < contentCodes.length(); j++) {
                            contentCode = contentCodes.getString(j);
                        }
                        version = object.getString("_version_");

                        // One item per doc. The fields are not reset between docs, so a field
                        // whose array was empty keeps the value from an earlier doc.
                        UniversityItem solrItem = new UniversityItem(univName, bookName, authorName, publisherName, catName, bookId);
                        fetched.add(solrItem);

                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // Runs on the UI thread. results gains every fetched book and the new adapter shows
            // all of them, though the list stays invisible until filterBooks runs.
            results.addAll(fetched);
            adapter = new UniversalSearchAdapter(results, getApplicationContext());
            // Adds a divider each time this task completes, on top of the spacing decoration added
            // in onCreate.
            recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
