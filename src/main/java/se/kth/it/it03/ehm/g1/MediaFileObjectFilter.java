/*
 * Supplies the text a song is matched against when filtering: the song object itself and its
 * duration as minutes:seconds, with seconds padded, so 3 min 7 s gives "3:07".
 */
package se.kth.it.it03.ehm.g1;

import ca.odell.glazedlists.TextFilterator;

import java.util.List;

class MediaFileObjectFilter implements TextFilterator {

    public void getFilterStrings(List baseList, Object element) {
        MediaFileObject mfo = (MediaFileObject) element;
        baseList.add(mfo);

        if (mfo.getSeconds() < 10) {
            baseList.add(mfo.getMinutes() + ":0" + mfo.getSeconds());
        } else {
            baseList.add(mfo.getMinutes() + ":" + mfo.getSeconds());
        }

    }
}
// vim: set expandtab ts=4 sw=4:
