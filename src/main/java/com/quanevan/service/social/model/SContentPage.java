/*
 * A content page made of a list of items and a list of pluggable units, with a check for video
 * items and with equality based on the items alone.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.media.model.eFileType;
import java.io.Serializable;
import java.util.List;

public class SContentPage implements Serializable {
    public List<SPageItem> items;
    public List<PluggableUnitBean> pluggableUnit;

    public boolean hasPageVideo() {
        if (items != null) {
            for (SPageItem item : items) {
                // Null items are skipped, and the loop returns at the first PageVideo item.
                if (item != null && item.fileType == eFileType.PageVideo) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SContentPage)) {
            return false;
        }
        SContentPage other = (SContentPage) o;
        // pluggableUnit is ignored, so two pages with equal items but different units compare
        // equal; list equality also depends on SPageItem's own equals.
        return java.util.Objects.equals(items, other.items);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so equal pages give equal hashes; a null
        // items list hashes to zero.
        return java.util.Objects.hashCode(items);
    }
}
