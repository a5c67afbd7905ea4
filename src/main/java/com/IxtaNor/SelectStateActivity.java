/*
 * Shows a list of names and returns the tapped one as the activity result, then closes. onCreate
 * fills the screen through three overridable methods, getTitleText, getNames and getResult, so a
 * subclass can change what is listed and returned. getNames must also keep the list that getResult
 * later reads. NameAdapter reports each row tap with the row's view to onItemClick, which turns
 * the view back into a position.
 */
package com.IxtaNor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IxtaNor.Models.StateData;
import com.IxtaNor.callbacks.ItemClickListener;
import com.IxtaNor.dialogs.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the states of the "statedata" extra; the tapped one goes back as "state" and "stateID".
 */
public class SelectStateActivity extends AppCompatActivity implements ItemClickListener {
    private RecyclerView recyclerView;
    private List<StateData> states;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        ((TextView) findViewById(R.id.tvTitle)).setText(getTitleText());
        recyclerView = findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // getNames runs here, so the list it keeps is set before any row can be tapped.
        recyclerView.setAdapter(new NameAdapter(getNames(), this));
    }

    protected String getTitleText() {
        return "Select State";
    }

    protected List<String> getNames() {
        // A missing extra gives null, and the loop then throws.
        states = (ArrayList<StateData>) getIntent().getSerializableExtra("statedata");
        List<String> names = new ArrayList<>();
        for (StateData state : states)
            names.add(state.getStateName());
        return names;
    }

    protected Intent getResult(int position) {
        return new Intent().putExtra("state", states.get(position).getStateName())
                .putExtra("stateID", states.get(position).getStateID());
    }

    @Override
    public void onItemClick(View view) {
        // The row view's adapter position indexes the same list that getNames returned, in the
        // same order.
        setResult(RESULT_OK, getResult(recyclerView.getChildAdapterPosition(view)));
        finish();
    }

    /**
     * One row a name; a tap is reported with the row's view.
     */
    static class NameAdapter extends RecyclerView.Adapter<NameAdapter.NameHolder> {
        private final List<String> names;
        private final ItemClickListener listener;

        NameAdapter(List<String> names, ItemClickListener listener) {
            this.names = names;
            this.listener = listener;
        }

        @Override
        public NameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself.
            return new NameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(NameHolder holder, int position) {
            holder.nameView.setText(names.get(position));
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        class NameHolder extends RecyclerView.ViewHolder {
            final TextView nameView;

            NameHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tvName);
                // One listener is made per holder, once; it passes the row so the activity can
                // look up the row's current position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View row) {
                        listener.onItemClick(row);
                    }
                });
            }
        }
    }
}
