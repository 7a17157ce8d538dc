// Stand-in for the ad SDK's units adapter: a grid cell for each unit of the units center, a
// focusable text with the unit's title (it loads no image). The units count as loaded once the grid
// has bound its first cell, so that a unit can take focus.
package rep;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvozo.android.R;

public class UnitsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnUnitClickListener {
        void onUnitClick(View view, FeaturedAd.Data unit);
    }

    public static class Callback {
        public void onUnitsLoaded() {
        }
    }

    private final UnitsCenter units;
    private final OnUnitClickListener clickListener;
    private final Callback callback;
    private RecyclerView recyclerView;
    private boolean loaded;
    private int selected = RecyclerView.NO_POSITION;

    public UnitsAdapter(UnitsCenter units, OnUnitClickListener clickListener, Callback callback) {
        this.units = units;
        this.clickListener = clickListener;
        this.callback = callback;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Focus goes to the first unit once the grid lets its cells take it. */
    public void focusFirstUnit() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder first = recyclerView.findViewHolderForAdapterPosition(0);
                if (first != null) {
                    first.itemView.requestFocus();
                }
            }
        });
    }

    public FeaturedAd.Data getSelectedUnit() {
        return selected == RecyclerView.NO_POSITION ? null : units.getUnits().get(selected);
    }

    public void onUserInteraction() {
        SdkLogger.debug("User interaction in the units center");
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return units.getUnits().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        cell.setFocusable(true);
        cell.setBackgroundResource(android.R.drawable.list_selector_background);
        cell.setTextColor(parent.getContext().getColorStateList(R.color.color_tv_unit_title));
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cell) {
        };
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onUnitClick(view, units.getUnits().get(holder.getAdapterPosition()));
            }
        });
        cell.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    selected = holder.getAdapterPosition();
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(units.getUnits().get(position).getTitle());
        if (!loaded) {
            loaded = true;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUnitsLoaded();
                }
            });
        }
    }
}
