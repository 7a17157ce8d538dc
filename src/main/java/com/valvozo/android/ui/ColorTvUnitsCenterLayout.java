/*
 * Renders a TV grid of recommendation units with an optional featured unit, a close button and a
 * subscription form, and decides which views may take focus. Construction inflates views and
 * builds listeners; load must then supply the activity and units the handlers use. Grid focus
 * stays blocked until the first unit is ready: showFirstUnit either binds the featured unit and
 * waits for its image callback, or runs the permission request, and both paths end by focusing the
 * first grid unit. Key dispatch reports the first interaction, closes the form on back, and marks
 * favorites on play/pause.
 */
package com.valvozo.android.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvozo.android.R;
import com.valvozo.android.ServiceRegistry;

import rep.Animations;
import rep.ContentRecommendation;
import rep.FeaturedAd;
import rep.ImageLoader;
import rep.PermissionHelper;
import rep.Subscription;
import rep.SubscriptionFragment;
import rep.UnitClickHandler;
import rep.UnitsAdapter;
import rep.UnitsCenter;

public class ColorTvUnitsCenterLayout extends RelativeLayout {
    private static final int ANIMATION_DURATION = 500;

    private Activity activity;
    private Context context;
    private UnitsCenter units;
    private UnitsAdapter adapter;
    private ImageView closeButton;
    private View favoriteImage;
    private FeaturedAdLayout featuredLayout;
    private View lastFocusedView;
    private SubscriptionFragment subscriptionFragment;
    private RecyclerView gridRecyclerView;
    private FixedFocusGridLayoutManager layoutManager;
    /**
     * Makes adapter.onUserInteraction fire only on the first key event this layout receives.
     */
    private boolean interactionReported = false;

    private UnitsAdapter.OnUnitClickListener itemClickListener;
    private UnitsAdapter.Callback itemCallback;
    private UnitClickHandler.SubscriptionCallback subscriptionCallback;
    private View.OnClickListener featuredClickListener;
    /**
     * Kept as a field so showFavoriteIcon can cancel a pending hide before scheduling a new one.
     */
    private Runnable hideFavoriteRunnable = new Runnable() {
        @Override
        public void run() {
            hideFavoriteIcon();
        }
    };

    public ColorTvUnitsCenterLayout(Context context) {
        super(context);
        init(context);
    }

    public ColorTvUnitsCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorTvUnitsCenterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ColorTvUnitsCenterLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Listeners are created before load supplies the activity and units; they read those fields
     * only when invoked.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.color_tv_layout_grid_units_center, this, true);
        this.context = context;

        gridRecyclerView = (RecyclerView) findViewById(R.id.rvGrid);
        gridRecyclerView.removeAllViews();
        closeButton = (ImageView) findViewById(R.id.ivClose);
        featuredLayout = (FeaturedAdLayout) findViewById(R.id.layoutFeaturedAd);
        favoriteImage = findViewById(R.id.ivFavoriteImage);

        setupListeners();
        setupGridLayout();
    }

    /**
     * Focusability of the featured layout is granted later by the image callback, not here.
     */
    private void showFeaturedUnit(FeaturedAd.Data featuredUnit) {
        featuredLayout.bind(featuredUnit, createFeaturedCallback());
        featuredLayout.setOnFocusChangeListener(createFeaturedFocusListener());
        featuredLayout.setOnClickListener(featuredClickListener);
        featuredLayout.setVisibility(VISIBLE);
    }

    private void setupListeners() {
        itemClickListener = createItemClickListener();
        featuredClickListener = createFeaturedClickListener();
        itemCallback = createAdapterCallback();
        subscriptionCallback = createSubscriptionCallback();
    }

    /**
     * Grid clicks and featured clicks both go through UnitClickHandler with the same subscription
     * callback, so either can open the subscription form.
     */
    private UnitsAdapter.OnUnitClickListener createItemClickListener() {
        return new UnitsAdapter.OnUnitClickListener() {
            @Override
            public void onUnitClick(View view, FeaturedAd.Data unit) {
                UnitClickHandler.handle(activity, view, unit, subscriptionCallback);
            }
        };
    }

    private View.OnClickListener createFeaturedClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                UnitClickHandler.handle(activity, v, units.getFeaturedUnit(), subscriptionCallback);
            }
        };
    }

    private UnitClickHandler.SubscriptionCallback createSubscriptionCallback() {
        return new UnitClickHandler.SubscriptionCallback() {
            @Override
            public void onSubscriptionRequested(View view, Subscription.Form form) {
                // Focus is taken from the grid, featured unit and close button while the form is
                // open, and the clicked view is remembered so focus can return to it.
                disableFocus();
                lastFocusedView = view;

                FragmentManager fragmentManager = activity.getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                subscriptionFragment = SubscriptionFragment.newInstance(form);

                // Adding to the back stack lets the back key remove the form.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction
                        .add(R.id.layoutSubscriptionFragment, subscriptionFragment);
                fragmentTransaction.commit();
            }
        };
    }

    private void getFocusAfterSubscriptionFormCloses() {
        // Runs 150 ms later, re-enabling focus and returning it to the view that opened the form;
        // lastFocusedView is always set when the form opens, so it is non-null here.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                enableFocus();

                lastFocusedView.requestFocus();
            }
        }, 150);
    }

    private UnitsAdapter.Callback createAdapterCallback() {
        return new UnitsAdapter.Callback() {
            @Override
            public void onUnitsLoaded() {
                // Fires when the adapter finishes loading after load has run.
                super.onUnitsLoaded();

                showFirstUnit();
            }
        };
    }

    private void setupGridLayout() {
        layoutManager = new FixedFocusGridLayoutManager(context, 2);
        layoutManager.scrollToPosition(0);
        gridRecyclerView.setLayoutManager(layoutManager);
        gridRecyclerView.setHasFixedSize(true);
    }

    private void setupCloseButton() {
        layoutManager.setRightFocusView(closeButton);

        closeButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Grows to 1.2x over 300 ms on focus and shrinks back on blur.
                    Animations.scale(v, 1, 1.2f, 300);
                } else {
                    Animations.scale(v, 1.2f, 1, 300);
                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void setupFallback() {
        // Without a featured unit the permission request runs first, and the grid becomes
        // focusable only once it finishes.
        PermissionHelper.request(activity, new PermissionHelper.Listener() {
            @Override
            public void onFinished() {
                adapter.focusFirstUnit();
                setGridUnitsFocusable(true);
            }
        });
    }

    private ImageLoader.Callback createFeaturedCallback() {
        return new ImageLoader.Callback() {
            // Only a successfully loaded featured image makes the featured layout focusable and
            // sets it as the grid's left focus view; on error the grid is enabled alone.
            private void enableUnits() {
                adapter.focusFirstUnit();
                setGridUnitsFocusable(true);
                featuredLayout.setFocusable(true);
                layoutManager.setLeftFocusView(featuredLayout);
            }

            @Override
            public void onReady() {
                enableUnits();
            }

            @Override
            public void onError() {
                adapter.focusFirstUnit();
                setGridUnitsFocusable(true);
            }
        };
    }

    private OnFocusChangeListener createFeaturedFocusListener() {
        return new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Elevation is animated only on API 21 and above, where View.animate().z exists;
                // scaling runs on every level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    v.animate().z(hasFocus ? 6 : 0).setDuration(ANIMATION_DURATION).start();
                }

                if (hasFocus) {
                    Animations.scale(v, 1, 1.06f, ANIMATION_DURATION);
                } else {
                    Animations.scale(v, 1.06f, 1, ANIMATION_DURATION);
                }
            }
        };
    }

    private void dismissSubscription() {
        subscriptionFragment = null;
        getFocusAfterSubscriptionFormCloses();
    }

    private void showFavoriteIcon() {
        // Pops the icon in over 200 ms; the pending hide is cancelled and rescheduled 1700 ms out,
        // so repeated presses keep it shown.
        Animations.scale(favoriteImage, 0f, 1f, 200);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            favoriteImage.animate().z(20).setDuration(200).start();
        }

        favoriteImage.setVisibility(VISIBLE);

        getHandler().removeCallbacks(hideFavoriteRunnable);
        getHandler().postDelayed(hideFavoriteRunnable, 1700);
    }

    private void hideFavoriteIcon() {
        // Visibility is left VISIBLE; the icon disappears by scaling to zero.
        Animations.scale(favoriteImage, 1f, 0f, 200);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            favoriteImage.animate().z(0).setDuration(200).start();
        }
    }

    public void showFirstUnit() {
        final FeaturedAd.Data featuredUnit = units.getFeaturedUnit();

        // Grid focus is blocked first so nothing is focused until the featured image or permission
        // request finishes.
        setGridUnitsFocusable(false);

        if (featuredUnit != null) {
            showFeaturedUnit(featuredUnit);

            // The impression is reported as soon as the featured unit is bound, before its image
            // finishes loading.
            ServiceRegistry.Holder.get().getTracker().reportImpression(featuredUnit);
        } else {
            setupFallback();
        }
    }

    /**
     * Binds the layout to its hosting activity and the units to display.
     * @param activity Activity hosting the layout.
     * @param units Units to display.
     */
    public void load(Activity activity, UnitsCenter units) {
        this.activity = activity;
        this.units = units;

        // setupCloseButton needs the layout manager built in init, and the adapter must exist
        // before showFirstUnit or the callbacks touch it.
        setupCloseButton();
        PermissionHelper.prepare(this.activity);

        adapter = new UnitsAdapter(units, itemClickListener, itemCallback);
        gridRecyclerView.setAdapter(adapter);

        // Shows the first unit now when the adapter is already loaded; otherwise onUnitsLoaded
        // does it later.
        if (adapter.isLoaded()) {
            showFirstUnit();
        }
    }

    public void disableFocus() {
        setGridUnitsFocusable(false);
        featuredLayout.setFocusable(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!interactionReported) {
            interactionReported = true;
            adapter.onUserInteraction();
        }

        // Back while the form is open clears the form reference and schedules focus restoration;
        // the event still continues to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && subscriptionFragment != null) {
            dismissSubscription();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On play/pause key down, the selected unit is added to favorites only when it is a
            // content record; other unit types are ignored.
            final FeaturedAd.Data unit = adapter.getSelectedUnit();

            if (unit instanceof ContentRecommendation.Content) {
                ServiceRegistry.Holder.get().getTracker().addFavorite((ContentRecommendation.Content) unit);

                showFavoriteIcon();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public void enableFocus() {
        setGridUnitsFocusable(true);
        featuredLayout.setFocusable(true);
    }

    /**
     * True lets children take focus after the grid itself and re-enables the close button; false
     * blocks all grid descendants and the close button.
     */
    public void setGridUnitsFocusable(boolean focusable) {
        gridRecyclerView.setFocusable(focusable);

        if (focusable) {
            gridRecyclerView.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
            closeButton.setFocusable(true);
            closeButton.setClickable(true);
        } else {
            closeButton.setFocusable(false);
            gridRecyclerView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
    }
}
