/*
 * Holds the four report type identifiers from Constant in a fixed order and turns them into
 * display text. getTypes returns the identifiers themselves. getTypesAsString builds a parallel
 * list of localized labels, so index i in one list matches index i in the other.
 */
package it.marco.oraricircumvesuviana.manager;

import android.content.res.Resources;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.helpers.Constant;

import java.util.ArrayList;
import java.util.List;

public class ReportsManager {

    private List<String> types;

    /**
     * Private; create is the only way in, and each call builds a new list, so instances share
     * nothing.
     */
    private ReportsManager() {
        types = new ArrayList<>();
        types.add(Constant.REPORT_TYPE_TRAIN_DELAY);
        types.add(Constant.REPORT_TYPE_TRAIN_CANCELLED);
        types.add(Constant.REPORT_TYPE_TRAIN_STOP);
        types.add(Constant.REPORT_TYPE_OTHER);
    }

    public static ReportsManager create() {
        return new ReportsManager();
    }

    public List<String> getTypes() {
        // Returns the internal list itself, so a caller that changes it also changes what
        // getTypesAsString maps.
        return types;
    }

    public List<String> getTypesAsString(Resources resources) {
        // This local list shadows the field; the loop below reads the field through this.types.
        List<String> types = new ArrayList<>();
        for (String type : this.types) {
            String string;
            // String switch matches by equals, e.g. "report_type_train_stop" selects
            // R.string.reports_type_train_stop.
            switch (type) {
                case Constant.REPORT_TYPE_TRAIN_DELAY:
                    string = resources.getString(R.string.reports_type_train_delay);
                    break;
                case Constant.REPORT_TYPE_TRAIN_CANCELLED:
                    string = resources.getString(R.string.reports_type_train_cancelled);
                    break;
                case Constant.REPORT_TYPE_TRAIN_STOP:
                    string = resources.getString(R.string.reports_type_train_stop);
                    break;
                case Constant.REPORT_TYPE_OTHER:
                    string = resources.getString(R.string.reports_type_other);
                    break;
                default:
                    // Reached only by an identifier outside the four cases, which can enter only
                    // through the list returned by getTypes.
                    string = "Invalid type";
                    break;
            }
            types.add(string);
        }
        return types;
    }

}
