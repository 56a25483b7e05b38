/*
 * Describes a two-column song table: column 0 returns the song object and column 1 its duration as
 * minutes:seconds, padded like "3:07".
 */
package se.kth.it.it03.ehm.g1;

import ca.odell.glazedlists.gui.TableFormat;

class MediaFileObjectTableFormat implements TableFormat {

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        if (column == 0) {
            return "Song";
        } else if (column == 1) {
            return "Duration";
        } else {
            // Any column outside 0 and 1 gets no name.
            return null;
        }
    }

    public Object getColumnValue(Object baseObject, int column) {
        if (baseObject == null) {
            return null;
        }
        MediaFileObject mfo = (MediaFileObject) baseObject;
        if (column == 0) {
            return mfo;
        } else if (mfo.getLength() == -1) {
            return null;
        } else if (column == 1) {
            // construct minutes:seconds string;
            if (mfo.getSeconds() < 10) {
                return mfo.getMinutes() + ":0" + mfo.getSeconds();
            } else {
                return mfo.getMinutes() + ":" + mfo.getSeconds();
            }
        } else {
            return null;
        }
    }
}
// vim: set expandtab ts=4 sw=4:
