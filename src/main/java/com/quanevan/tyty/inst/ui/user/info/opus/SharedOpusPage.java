/*
 * Lists the works a user has shared, as an OpusListBase with shared as its query kind. Its three
 * filter options each switch the media type and reload. Each row shows the title plus the sharing
 * channels, turned from platform keys into display names and joined with slashes.
 */
package com.quanevan.tyty.inst.ui.user.info.opus;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.eQueryOpusParam;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;
import com.quanevan.tyty.inst.ui.user.info.cell.OpusCell;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SharedOpusPage extends OpusListBase {


    public SharedOpusPage(BaseActivity activity, eQueryMeidaType mediaType, UserProvider provider ) {
        super(activity, mediaType, provider,eQueryOpusParam.shared);
    }

    @Override
    public void buildFilters() {

        // Each option calls setMediaType, which stores the type and reloads the list;
        // setFilterButtons hands the options to OpusListBase for its sheet menu.
        FilterOption storyFilter = new FilterOption(h.c(R.string.button_lyzp), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMediaType(eQueryMeidaType.story);
            }
        });

        FilterOption productFilter = new FilterOption(h.c(R.string.button_czzp), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMediaType(eQueryMeidaType.product);
            }
        });

        FilterOption dubbingFilter = new FilterOption(h.c(R.string.button_sppy), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMediaType(eQueryMeidaType.dubbing);
            }
        });

        setFilterButtons(storyFilter, productFilter, dubbingFilter);
    }

    @Override
    public void buildHeaders() {
        // Adds the column headers in order; the achievement column appears only when achievements
        // are enabled.
        addHeaderText(h.c(R.string.description_z_pin), 12);
        addHeaderText(h.c(R.string.description_yfxz), 7);
        if (AppContext.PermissionConfig.isHasAchievement()) {
            addHeaderText(h.c(R.string.description_hhjz), 5);
        }

        addHeaderText(h.c(R.string.description_d_ping), 4);
    }



    @Override
    public void bindItemExtras(OpusCell cell, int position, SOpus data) {
        cell.titleView.setText(data.title);

        // With share types the channel text is built from them; without any, channelView is
        // cleared.
        if (data.shareTypes != null) {
            cell.shareTypesView.setText(shareTypesText(data.shareTypes));
        } else {
            cell.channelView.setText("");
        }
    }

    /**
     * Skips keys with no known display name and adds a slash only between names it keeps. For
     * three keys with an unknown one in the middle, the result is two names joined by one slash
     * with none at either end; an empty list gives an empty string.
     */
    public String shareTypesText(List<String> list) {
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            String channelName = shareChannelName(list.get(i));
            if (channelName == null) {
                continue;
            }
            if (sBuffer.length() > 0) {
                sBuffer.append("/");
            }
            sBuffer.append(channelName);
        }
        return new String(sBuffer);
    }

    // Maps a share platform key to its display text
    private String shareChannelName(String name) {
        // Keys match regardless of case; any key not listed yields null, which shareTypesText
        // drops.
        if (name.equalsIgnoreCase("WeChat")) {
            return h.c(R.string.description_w_xin);
        } else if (name.equalsIgnoreCase(h.c(R.string.description_qq))) {
            return "QQ";
        } else if (name.equalsIgnoreCase("QZone")) {
            return h.c(R.string.description_qqkj);
        } else if (name.equalsIgnoreCase("WechatMoments")) {
            return h.c(R.string.description_pyq);
        } else if (name.equalsIgnoreCase("WechatFavorite")) {
            return h.c(R.string.description_wxsc);
        } else if (name.equalsIgnoreCase("RecordShow")) {
            return h.c(R.string.description_zpx);
        }
        return null;
    }

}
