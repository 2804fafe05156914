/*
 * Shows a station's details: it loads the station record for the id that the host
 * StationDetailsActivity supplies, then fills three contact lines (address, phone, fax), up to six
 * clickable route labels and a comma-joined list of services. The view fields are assigned in
 * findViewsById, and onCreateView loads the station before running the three init methods, each of
 * which reads both the station and those view fields. Tapping a route label opens a
 * TrattaFermateDialogFragment for that route's code, and a card with nothing to show is hidden.
 */
package it.marco.oraricircumvesuviana.fragments;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.activities.StationDetailsActivity;
import it.marco.oraricircumvesuviana.helpers.Utility;
import it.marco.oraricircumvesuviana.models.Servizio;
import it.marco.oraricircumvesuviana.models.Stazione;
import it.marco.oraricircumvesuviana.models.Tratta_old;

import java.util.ArrayList;

public class StationInfoFragment extends BaseFragment {

    /**
     * Highest index the route loop reaches; the loop is inclusive, so indices 0 through 5 cover
     * all six route TextViews.
     */
    public static final int TRATTE_DIM = 5;

    private RelativeLayout mLoader;
    private View mAddressLine;
    private View mPhoneLine;
    private View mFaxLine;

    private CardView mTratteCard;
    private TextView mTratta1Text;
    private TextView mTratta2Text;
    private TextView mTratta3Text;
    private TextView mTratta4Text;
    private TextView mTratta5Text;
    private TextView mTratta6Text;

    private CardView mServiziCard;
    private TextView mServiziText;

    private Stazione mStazione;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The cast assumes the host is a StationDetailsActivity; any other host fails here with a
        // ClassCastException.
        int stationId = ((StationDetailsActivity) getActivity()).getStationId();
        mStazione = Stazione.fromLocalJson(getActivity(), stationId);

        // mStazione must be set before these calls, since each init method reads from it and from
        // the view fields assigned in findViewsById.
        initInfo();
        initTratte();
        initServizi();

        return v;
    }

    /**
     * Collects each service's description and joins them with Utility.insertComma; when the joined
     * text is empty, the whole services card is hidden instead of being shown with a blank label.
     */
    private void initServizi() {
        ArrayList<String> descriptions = new ArrayList<>();

        for (Servizio s : mStazione.getServizi())
            descriptions.add(s.getDescr());

        String servizi = Utility.insertComma(descriptions);
        if (servizi.isEmpty())
            setViewVisible(mServiziCard, false);
        else
            mServiziText.setText(servizi);
    }

    /**
     * Fills the six fixed route views, in order, from the station's route list, and hides the card
     * when there are no routes. Otherwise, view i gets route i's name and a click handler while i
     * is below the route count, and the remaining views are logged by id and set to GONE. Example:
     * three routes fill views 1 to 3 and hide views 4 to 6. Any routes beyond the sixth are never
     * shown.
     */
    private void initTratte() {
        ArrayList<TextView> trattaViews = new ArrayList<>();
        trattaViews.add(mTratta1Text);
        trattaViews.add(mTratta2Text);
        trattaViews.add(mTratta3Text);
        trattaViews.add(mTratta4Text);
        trattaViews.add(mTratta5Text);
        trattaViews.add(mTratta6Text);

        ArrayList<Tratta_old> tratte = mStazione.getTratte();

        int tratteDim = tratte.size();
        if (tratteDim == 0)
            setViewVisible(mTratteCard, false);
        else {
            for (int i = 0; i <= TRATTE_DIM; i++) {
                TextView trattaView = trattaViews.get(i);
                if (i < tratteDim) {
                    // Declared final so that the click handler captures the route from this
                    // iteration.
                    final Tratta_old tratta = tratte.get(i);
                    trattaView.setText(tratta.getNome());

                    trattaView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            log.d("Loading Tratta_old Id: " + tratta.getCod());

                            Bundle args = new Bundle();
                            // The route code goes through the fragment's arguments Bundle under
                            // this key, not through the constructor, so it stays with the dialog
                            // if the dialog is recreated.
                            args.putInt("bundle_tratta_id", tratta.getCod());
                            TrattaFermateDialogFragment trattaFermateDialogFragment = new TrattaFermateDialogFragment();
                            trattaFermateDialogFragment.setArguments(args);
                            // Shown through the activity's framework FragmentManager under a fixed
                            // tag.
                            trattaFermateDialogFragment.show(
                                    getActivity().getFragmentManager(),
                                    "tag_dialog_tratta_fermate"
                            );
                        }
                    });
                } else {
                    log.e("" + trattaView.getId());
                    trattaView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void findViewsById(View v) {
        mLoader = (RelativeLayout) v.findViewById(R.id.relative_loader);

        mAddressLine = v.findViewById(R.id.line_address);
        mPhoneLine = v.findViewById(R.id.line_phone);
        mFaxLine = v.findViewById(R.id.line_fax);

        mTratteCard = (CardView) v.findViewById(R.id.card_tratte);
        mTratta1Text = (TextView) v.findViewById(R.id.text_tratta_1);
        mTratta2Text = (TextView) v.findViewById(R.id.text_tratta_2);
        mTratta3Text = (TextView) v.findViewById(R.id.text_tratta_3);
        mTratta4Text = (TextView) v.findViewById(R.id.text_tratta_4);
        mTratta5Text = (TextView) v.findViewById(R.id.text_tratta_5);
        mTratta6Text = (TextView) v.findViewById(R.id.text_tratta_6);

        mServiziCard = (CardView) v.findViewById(R.id.card_serivzi);
        mServiziText = (TextView) v.findViewById(R.id.text_servizi);
    }

    @Override
    protected String setTagLog() {
        return StationInfoFragment.class.getSimpleName();
    }

    @Override
    protected int setLayoutResorce() {
        return R.layout.fragment_station_info;
    }

    private void showLoader(boolean show) {
        setViewVisible(mLoader, show);
    }

    /**
     * Each contact line has children with the same ids (text_primary, text_secondary, image_icon),
     * so they are looked up inside that line. The line's own id then selects which station field,
     * label string and icon it gets.
     */
    private void initInfo() {
        ArrayList<View> views = new ArrayList<>();
        views.add(mAddressLine);
        views.add(mPhoneLine);
        views.add(mFaxLine);

        for (View v : views) {

            final TextView primaryText = (TextView) v.findViewById(R.id.text_primary);
            final TextView secondaryText = (TextView) v.findViewById(R.id.text_secondary);
            final ImageView iconImage = (ImageView) v.findViewById(R.id.image_icon);

            switch (v.getId()) {
                case R.id.line_address:
                    primaryText.setText(mStazione.getIndirizzo());
                    secondaryText.setText(R.string.label_address);
                    iconImage.setImageResource(R.drawable.ic_address_24dp);
                    break;
                case R.id.line_phone:
                    primaryText.setText(mStazione.getTelefono());
                    secondaryText.setText(R.string.label_phone);
                    iconImage.setImageResource(R.drawable.ic_phone_blue200_24dp);
                    break;
                case R.id.line_fax:
                    primaryText.setText(mStazione.getFax());
                    secondaryText.setText(R.string.label_fax);
                    iconImage.setImageResource(R.drawable.ic_fax_blue200_24dp);
                    break;
            }

        }

    }
}
