/*
 * Dashboard base: onCreate builds the layout, then fills a column grid with one entry per title. A
 * tap opens the class at the same position in getActivityClasses through ActivityStarter, so an
 * interstitial may come first. The titles and classes arrays must be in the same order, and the
 * classes array must be at least as long as the titles array.
 */
package com.mivorio.dev623844.app824365;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A top-level screen that lists the navigation classes, one entry each, and opens the one tapped.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    private static final int BASE_COLUMNS = 2;

    protected DetachingRecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupLayout must come first, because findViewById needs the content view it sets.
        setupLayout();

        recyclerView = (DetachingRecyclerView) findViewById(R.id.recycler);
        // Starts at two columns; ControlsTest shows ColumnGridLayoutManager changing the count
        // once laid out in landscape.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, BASE_COLUMNS));
        recyclerView.setAdapter(new EntryAdapter(getResources().getStringArray(R.array.activity_000_titles)));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected boolean isTopLevelActivity() {
        return true;
    }

    final void openEntry(int position) {
        // Package plus relative entry, the same form getStartIndex matches against.
        final Intent intent = new Intent().setClassName(this, getPackageName() + "." + getActivityClasses()[position]);
        ActivityStarter.start(this, intent);
    }

    final class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.EntryHolder> {
        private final String[] titles;

        EntryAdapter(String[] titles) {
            this.titles = titles;
        }

        final class EntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            EntryHolder(View view) {
                super(view);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                final int position = getAdapterPosition();
                // A tap during an adapter change can report NO_POSITION; skipping it keeps -1 from
                // indexing the classes array.
                if (position != RecyclerView.NO_POSITION) {
                    openEntry(position);
                }
            }
        }

        @Override
        public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(EntryHolder holder, int position) {
            ((TextView) holder.itemView).setText(titles[position]);
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }
    }
}
