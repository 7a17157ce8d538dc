// Stand-in for the ad SDK's subscription fragment: it shows the form's title; the ad service that
// takes the subscription is not rebuilt.
package rep;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SubscriptionFragment extends Fragment {
    public static SubscriptionFragment newInstance(Subscription.Form form) {
        SubscriptionFragment fragment = new SubscriptionFragment();
        Bundle arguments = new Bundle();
        arguments.putString("title", form.getTitle());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(getArguments().getString("title"));
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        return view;
    }
}
