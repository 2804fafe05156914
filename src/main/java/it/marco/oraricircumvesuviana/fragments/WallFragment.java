/*
 * Builds a dashboard with three cards: a Tabellone board for one station, the next Nolana
 * departures and the latest news. It also runs a sciopero check whose result only goes to the log.
 * onCreateView wires each card's RecyclerView and its dots popup menu, and onResume starts all
 * four refreshes. Each card refreshes the same way: show its progress bar and hide its list and
 * info text, start an asynchronous task, then in the callback show either the list or a message
 * and hide the progress bar. The board card reads the inherited mPartenze list through the
 * listener from setBoardListener.
 */
package it.marco.oraricircumvesuviana.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.activities.MainActivity;
import it.marco.oraricircumvesuviana.adapters.NotiziaAdapter;
import it.marco.oraricircumvesuviana.adapters.WallNolanaPartenzaAdapter;
import it.marco.oraricircumvesuviana.adapters.WallTabelloneAdapter;
import it.marco.oraricircumvesuviana.interfaces.NolanaPartenzeListener;
import it.marco.oraricircumvesuviana.interfaces.NotizieListener;
import it.marco.oraricircumvesuviana.interfaces.OnLinkClickListener;
import it.marco.oraricircumvesuviana.listeners.PartenzeListener;
import it.marco.oraricircumvesuviana.listeners.ScioperoListener;
import it.marco.oraricircumvesuviana.models.Info;
import it.marco.oraricircumvesuviana.models.NolanaPartenza;
import it.marco.oraricircumvesuviana.services.NolanaPartenzeTask;
import it.marco.oraricircumvesuviana.services.NotizieTask;
import it.marco.oraricircumvesuviana.services.ScioperoTask;

import java.util.ArrayList;
import java.util.List;

public class WallFragment extends BoardFragment {

    /**
     * Each card has its own list, adapter, progress bar, info text and dots button; the views are
     * assigned in findViewsById and the adapters in the init methods.
     */
    private WallNolanaPartenzaAdapter mNolanaAdapter;
    private RecyclerView mNolanaRecyclerView;
    private ProgressBar mNolanaProgressBar;
    private NotiziaAdapter mNewsAdapter;
    private RecyclerView mNewsRecyclerView;
    private ProgressBar mNewsProgressBar;
    private TextView mNolanaInfoText;
    private TextView mNewsInfoText;
    private ImageButton mNolanaDots;
    private ImageButton mNewsDots;
    private RecyclerView mTabelloneRecycler;
    private WallTabelloneAdapter mTabelloneAdapter;
    private ProgressBar mTabelloneProgressBar;
    private TextView mTabelloneInfoText;
    private ImageButton mTabelloneDots;
    private TextView mTabelloneTitleText;

    @Override
    protected int setLayoutResorce() {
        return R.layout.fragment_wall;
    }

    @Override
    protected int setStationId() {
        return -1;
    }

    @Override
    protected PartenzeListener setBoardListener() {
        // These callbacks only run for the board card. The progress bar is hidden in
        // onPostRequest, not in onSuccess or onError.
        return new PartenzeListener() {
            @Override
            public void onSuccess() {
                // An empty result shows the empty-board message instead of an empty list; the
                // recycler stays hidden because updateTabellone hid it before the request.
                if (mPartenze.size() > 0) {
                    mTabelloneAdapter.setPartenze(mPartenze);
                    setViewVisible(mTabelloneRecycler, true);
                } else {
                    mTabelloneInfoText.setText(R.string.error_partenze_empty);
                    setViewVisible(mTabelloneInfoText, true);
                }
            }

            @Override
            public void onError() {
                mTabelloneInfoText.setText(R.string.error_partenze_generic);
                setViewVisible(mTabelloneRecycler, false);
                setViewVisible(mTabelloneInfoText, true);
            }

            @Override
            public void onPostRequest() {
                setViewVisible(mTabelloneProgressBar, false);
            }
        };
    }

    @Override
    protected String setTagLog() {
        return WallFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The init calls below use the view fields that findViewsById assigns, so those fields
        // must already be set when super.onCreateView returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initNolanaRecyclerView();
        initNolanaDots();
        initNewsRecyclerView();
        initNewsDots();
        initTabelloneRecycler();
        initTabelloneDots();
        return view;
    }

    @Override
    public void onResume() {
        // Refreshes run on every resume, not only the first, so the board calls initStation again
        // when the user comes back, for example from the station list opened by its menu.
        super.onResume();
        updateSciopero();
        updateTabellone();
        updateNolanaStazioni();
        updateNews();
    }

    @Override
    protected void findViewsById(View view) {
        mNolanaRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_nolana_partenze);
        mNewsRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_news);
        mNolanaProgressBar = (ProgressBar) view.findViewById(R.id.progressBar_nolana);
        mNewsProgressBar = (ProgressBar) view.findViewById(R.id.progressBar_news);
        mNolanaInfoText = (TextView) view.findViewById(R.id.text_info_nolana);
        mNewsInfoText = (TextView) view.findViewById(R.id.text_info_news);
        mNolanaDots = (ImageButton) view.findViewById(R.id.imageButton_dots_nolana);
        mNewsDots = (ImageButton) view.findViewById(R.id.imageButton_dots_news);
        mTabelloneRecycler = (RecyclerView) view.findViewById(R.id.recycler_tabellone);
        mTabelloneProgressBar = (ProgressBar) view.findViewById(R.id.progressBar_tabellone);
        mTabelloneInfoText = (TextView) view.findViewById(R.id.text_info_tabellone);
        mTabelloneDots = (ImageButton) view.findViewById(R.id.imageButton_dots_tabellone);
        mTabelloneTitleText = (TextView) view.findViewById(R.id.text_title_tabellone);
    }

    /**
     * Puts the board card into its loading state, then either shows the no-station message at once
     * or starts the departures request through loadingProssimePartenze, whose outcome reaches the
     * listener from setBoardListener.
     */
    public void updateTabellone() {
        log.d("Updating Tabellone...");
        setViewVisible(mTabelloneInfoText, false);
        setViewVisible(mTabelloneRecycler, false);
        setViewVisible(mTabelloneProgressBar, true);
        // initStation has to run before the null check, since mStation is read right after it.
        initStation();
        if (mStation == null) {
            mTabelloneInfoText.setText(getString(R.string.wall_tabellone_no_station_selected));
            setViewVisible(mTabelloneProgressBar, false);
            setViewVisible(mTabelloneInfoText, true);
        } else {
            loadingProssimePartenze(4);
            // Tells the list to rebind with the adapter's current data; the new departures arrive
            // later through setPartenze in the listener.
            mTabelloneAdapter.notifyDataSetChanged();
            // In this branch mStation is non-null, so the title takes the msg_leave form with the
            // station's name.
            String title = mStation == null ? getString(R.string.title_tabellone) : getString(R.string.msg_leave, mStation.getName());
            mTabelloneTitleText.setText(title);
            setViewVisible(mTabelloneInfoText, false);
        }
    }

    private void initTabelloneRecycler() {
        mTabelloneAdapter = new WallTabelloneAdapter(getActivity());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mTabelloneRecycler.setLayoutManager(llm);
        mTabelloneRecycler.setAdapter(mTabelloneAdapter);
    }

    private void initTabelloneDots() {
        // The popup is built once per view creation, and that same instance is shown on every
        // click of the dots button, anchored at the button's end edge.
        PopupMenu popup = new PopupMenu(getActivity(), mTabelloneDots, Gravity.END);
        MenuInflater inflate = popup.getMenuInflater();
        inflate.inflate(R.menu.fragment_wall_tabellone, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opens the full board section, opens the station list in MainActivity, or reruns
                // updateTabellone in place; any other id does nothing.
                switch (item.getItemId()) {
                    case R.id.menu_go_section:
                        startFragment(R.id.item_tabellone);
                        break;
                    case R.id.menu_select_station:
                        ((MainActivity) getActivity()).openStationsList();
                        break;
                    case R.id.menu_update:
                        updateTabellone();
                        break;
                }
                return false;
            }
        });
        mTabelloneDots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.show();
            }
        });
    }

    private void initNolanaDots() {
        PopupMenu popup = new PopupMenu(getActivity(), mNolanaDots, Gravity.END);
        MenuInflater inflate = popup.getMenuInflater();
        inflate.inflate(R.menu.fragment_wall_nolana, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_go_section:
                        startFragment(R.id.item_partenze_porta_nolana);
                        break;
                    case R.id.menu_update:
                        updateNolanaStazioni();
                        break;
                }
                return false;
            }
        });
        mNolanaDots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.show();
            }
        });
    }

    /**
     * The cast requires the host activity to be a MainActivity; itemId is a navigation item id
     * such as R.id.item_notizie.
     */
    private void startFragment(int itemId) {
        ((MainActivity) getActivity()).startNewFragmentFromFragment(itemId);
    }

    private void initNolanaRecyclerView() {
        mNolanaAdapter = new WallNolanaPartenzaAdapter(getActivity());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mNolanaRecyclerView.setLayoutManager(llm);
        mNolanaRecyclerView.setAdapter(mNolanaAdapter);
    }

    private void initNewsRecyclerView() {
        mNewsAdapter = new NotiziaAdapter(getActivity(), new OnLinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                // A tapped link in a news item becomes an ACTION_VIEW intent, so the system picks
                // an app that can open the URL.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mNewsRecyclerView.setLayoutManager(llm);
        mNewsRecyclerView.setAdapter(mNewsAdapter);
    }

    private void initNewsDots() {
        PopupMenu popup = new PopupMenu(getActivity(), mNewsDots, Gravity.END);
        MenuInflater inflate = popup.getMenuInflater();
        inflate.inflate(R.menu.fragment_wall_news, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_go_section:
                        startFragment(R.id.item_notizie);
                        break;
                    case R.id.menu_update:
                        updateNews();
                        break;
                }
                return false;
            }
        });
        mNewsDots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.show();
            }
        });
    }

    private void updateNolanaStazioni() {
        log.d("Updating Porta Nolana Stations...");
        setViewVisible(mNolanaProgressBar, true);
        setViewVisible(mNolanaRecyclerView, false);
        setViewVisible(mNolanaInfoText, false);
        NolanaPartenzeTask nolanaPartenzeTask = new NolanaPartenzeTask(new NolanaPartenzeListener() {
            @Override
            public void onSuccess(ArrayList<NolanaPartenza> partenze) {
                // The task can finish after the fragment has left its activity; the getActivity
                // check then drops the result instead of touching the views.
                if (getActivity() != null) {
                    if (partenze.isEmpty()) {
                        mNolanaInfoText.setText(R.string.nolana_partenze_no_partenze);
                        setViewVisible(mNolanaInfoText, true);
                    } else {
                        // Shows at most three departures. With 5 results, subList(0, 3) keeps the
                        // first three; with 2, min gives 2 and both are shown. The sublist is a
                        // view over the task's list, not a copy.
                        mNolanaAdapter.setPartenzeList(partenze.subList(0, Math.min(partenze.size(), 3)));
                        setViewVisible(mNolanaRecyclerView, true);
                    }
                    // Hidden in both branches, after the list or the message has been chosen.
                    setViewVisible(mNolanaProgressBar, false);
                }
            }

            @Override
            public void onError(String error) {
                if (getActivity() != null) {
                    // The task's error string is shown as it is in the info text.
                    mNolanaInfoText.setText(error);
                    setViewVisible(mNolanaInfoText, true);
                    setViewVisible(mNolanaProgressBar, false);
                }
            }
        });
        nolanaPartenzeTask.execute();
    }

    private void updateNews() {
        log.d("Updating news...");
        setViewVisible(mNewsProgressBar, true);
        setViewVisible(mNewsInfoText, false);
        setViewVisible(mNewsRecyclerView, false);
        // NotizieTask gets the activity as its context; unlike the Nolana callbacks, these do not
        // check getActivity before touching the views.
        NotizieTask notizieTask = new NotizieTask(getActivity(), new NotizieListener() {
            @Override
            public void onSuccess(List<Info> infos) {
                // Same three-item cap as the Nolana card. An empty result gives an empty visible
                // list rather than a message.
                mNewsAdapter.setNotizieList(infos.subList(0, Math.min(infos.size(), 3)));
                hideNewsProgressBar();
                setViewVisible(mNewsRecyclerView, true);
            }

            @Override
            public void onError(String error) {
                mNewsInfoText.setText(error);
                hideNewsProgressBar();
                setViewVisible(mNewsInfoText, true);
            }
        });
        notizieTask.execute();
    }

    private void updateSciopero() {
        log.d("Updating sciopero...");
        // The sciopero result never reaches the screen: onSuccess only logs the title and URL, and
        // onError does nothing.
        ScioperoTask scioperoTask = new ScioperoTask(getActivity(), new ScioperoListener() {
            @Override
            public void onSuccess(String title, String url) {
                log.d("Titolo sciopero: " + title);
                log.d("URL:" + url);
            }

            @Override
            public void onError(String error) {

            }
        });
        scioperoTask.execute();
    }

    /**
     * Both news callbacks use this to hide the news spinner.
     */
    private void hideNewsProgressBar() {
        setViewVisible(mNewsProgressBar, false);
    }
}
