/*
 * Binds bookstore search results into a RecyclerView. Each row first shows the item's title and
 * subtitle. When one of the item's fields contains the current query from
 * BookstoreUniversalSearch, the name is replaced with that field and the matched text is colored.
 * Fields are tried in a fixed order (category, title, code, author, publisher), and only the first
 * match is shown. updateList swaps in a copy of a new result list and redraws every row.
 */
package com.valvora.campus.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.connect.activity.BookstoreUniversalSearch;
import com.valvora.campus.model.UniversityItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UniversalSearchAdapter extends RecyclerView.Adapter<UniversalSearchAdapter.SearchResultHolder> {
    /**
     * getItemCount and onBindViewHolder read this list. The constructor keeps the caller's list,
     * while updateList replaces it with the adapter's own copy.
     */
    public List<UniversityItem> items;
    ArrayList<UniversityItem> filteredList;

    /**
     * The context argument is not stored; inflation uses the parent's context instead.
     */
    public UniversalSearchAdapter(List<UniversityItem> items, Context context) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();

    }

    @Override
    public void onBindViewHolder(SearchResultHolder holder, int position) {
        // Title and subtitle are set first, so a row keeps them when no field matches, and so the
        // title branch below can color the text already in nameView.
        holder.nameView.setText(items.get(position).getTitle());
        holder.detailView.setText(items.get(position).getSubtitle());
        UniversityItem universityItem = items.get(position);
        // Each field is lowercased with the default locale before the contains test. A match is
        // therefore found regardless of the field's case, as long as the query itself is
        // lowercase. The index found in the lowercased copy is then applied to the displayed text.
        String title = universityItem.getTitle().toLowerCase(Locale.getDefault());
        String department = universityItem.getCategory().toLowerCase(Locale.getDefault());
        String code = universityItem.getCode().toLowerCase(Locale.getDefault());
        String author = universityItem.getAuthor().toLowerCase(Locale.getDefault());
        String pub = universityItem.getPublisher().toLowerCase(Locale.getDefault());
        // Show the first field containing the search query and highlight the match
        if (department.contains(BookstoreUniversalSearch.getSearchQuery())) {
            holder.nameView.setText(items.get(position).getCategory());
            Log.d("catename", items.get(position).getCategory());
            int start_pos = department.indexOf(BookstoreUniversalSearch.getSearchQuery());
            Log.d("startpos", "" + start_pos);
            // For category "computer science" and query "sci", start is 9 and end is 12, so
            // characters 9 to 11 of the shown category are colored.
            int end_pos = start_pos + BookstoreUniversalSearch.getSearchQuery().length();
            Log.d("endpos", "" + end_pos);
            // The span is built from the text just set on nameView, so the indices refer to the
            // same string whose lowercase copy was searched.
            Spannable spanString = Spannable.Factory.getInstance().newSpannable(holder.nameView.getText());
            Log.d("spanstrng", "" + holder.nameView.getText());
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#007ee2"));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either
            // edge of the match.
            spanString.setSpan(fcs, start_pos, end_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(spanString);
        } else if (title.contains(BookstoreUniversalSearch.getSearchQuery())) {
            int start_pos = title.indexOf(BookstoreUniversalSearch.getSearchQuery());
            Log.d("startpos", "" + start_pos);
            int end_pos = start_pos + BookstoreUniversalSearch.getSearchQuery().length();
            Log.d("endpos", "" + end_pos);
            Spannable spanString = Spannable.Factory.getInstance().newSpannable(holder.nameView.getText());
            Log.d("spanstrng", "" + holder.nameView.getText());
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#007ee2"));
            spanString.setSpan(fcs, start_pos, end_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(spanString);
        } else if (code.contains(BookstoreUniversalSearch.getSearchQuery())) {
            // The code, author and publisher branches repeat the category pattern: show that
            // field, then color the match inside it.
            holder.nameView.setText(items.get(position).getCode());
            Log.d("catename333", items.get(position).getCode());
            int start_pos = code.indexOf(BookstoreUniversalSearch.getSearchQuery());
            Log.d("startpos333", "" + start_pos);
            int end_pos = start_pos + BookstoreUniversalSearch.getSearchQuery().length();
            Log.d("endpos333", "" + end_pos);
            Spannable spanString = Spannable.Factory.getInstance().newSpannable(holder.nameView.getText());
            Log.d("spanstrng333", "" + holder.nameView.getText());
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#007ee2"));
            spanString.setSpan(fcs, start_pos, end_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(spanString);
        } else if (author.contains(BookstoreUniversalSearch.getSearchQuery())) {
            holder.nameView.setText(items.get(position).getAuthor());
            Log.d("catename333", items.get(position).getAuthor());
            int start_pos = author.indexOf(BookstoreUniversalSearch.getSearchQuery());
            Log.d("startpos333", "" + start_pos);
            int end_pos = start_pos + BookstoreUniversalSearch.getSearchQuery().length();
            Log.d("endpos333", "" + end_pos);
            Spannable spanString = Spannable.Factory.getInstance().newSpannable(holder.nameView.getText());
            Log.d("spanstrng333", "" + holder.nameView.getText());
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#007ee2"));
            spanString.setSpan(fcs, start_pos, end_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(spanString);
        } else if (pub.contains(BookstoreUniversalSearch.getSearchQuery())) {
            holder.nameView.setText(items.get(position).getPublisher());
            Log.d("catename333", items.get(position).getPublisher());
            int start_pos = pub.indexOf(BookstoreUniversalSearch.getSearchQuery());
            Log.d("startpos333", "" + start_pos);
            int end_pos = start_pos + BookstoreUniversalSearch.getSearchQuery().length();
            Log.d("endpos333", "" + end_pos);
            Spannable spanString = Spannable.Factory.getInstance().newSpannable(holder.nameView.getText());
            Log.d("spanstrng333", "" + holder.nameView.getText());
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#007ee2"));
            spanString.setSpan(fcs, start_pos, end_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(spanString);
        }


    }


    @Override
    public SearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new SearchResultHolder(inflater.inflate(R.layout.universal_single_item, parent, false));
    }

    /**
     * Copies the given list into a new ArrayList and makes it the adapter's data, so later changes
     * to the caller's list do not reach the adapter. notifyDataSetChanged rebinds every row
     * because no per-item changes are reported.
     */
    public void updateList(List<UniversityItem> list) {
        filteredList = new ArrayList<>();
        filteredList.addAll(list);
        items = filteredList;
        notifyDataSetChanged();
    }


    public class SearchResultHolder extends RecyclerView.ViewHolder {

        TextView nameView, detailView;

        public SearchResultHolder(View itemView) {
            super(itemView);
            // nameView carries the matched field and its highlight, while detailView always shows
            // the subtitle.
            nameView = (TextView) itemView.findViewById(R.id.universityname);
            detailView = (TextView) itemView.findViewById(R.id.textView2);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
    }
}
