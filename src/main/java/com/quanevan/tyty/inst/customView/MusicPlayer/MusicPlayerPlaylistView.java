/*
 * Shows the audio playlist with a toolbar for playing, removing or clearing tracks, switching loop
 * mode between "tabulation" and "single", and opening a speed popup. onFinishInflate looks up the
 * child views and builds a ModelListAdapter that pulls its rows from requestData, so setPlaylist
 * must come after inflation: it binds a Playlist, registers this view as its listener and reloads
 * the rows. The playlist, the player and the editMode flag are shared by the click handlers and
 * the cell binder, and editMode decides whether tapping a row plays it or asks to remove it.
 * Playlist changes arrive through onPlaylistChanged, and release unregisters the view and drops
 * its references.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.dialog.SpeedPopup;
import com.quanevan.tyty.common.model.audioplayer.playback.AudioPlayer;
import com.quanevan.tyty.common.model.audioplayer.playback.Playlist;
import com.quanevan.tyty.common.model.audioplayer.playback.PlaylistHost;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ArrayProvider;
import com.quanevan.tyty.common.ui.base.ModelListAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.TimetableSettings;
import com.quanevan.tyty.inst.customView.ImageTextContainer;
import com.quanevan.tyty.inst.ui.adapter.cell.PlaylistItemCell;
import com.zhy.autolayout.AutoLinearLayout;
import solid.ren.skinlibrary.f;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;

/**
 * Serves as the ArrayProvider for its own adapter, so every reload or refresh of the list reads
 * from the bound playlist through requestData.
 */
public class MusicPlayerPlaylistView extends AutoLinearLayout implements PlaylistHost, ArrayProvider<PlaylistItem>, TracerPicker {

    /**
     * Delegates with null attributes, so a view created in code gets only the default styling.
     */
    public MusicPlayerPlaylistView(Context context) {
        this(context, null);
    }

    public MusicPlayerPlaylistView(Context context, AttributeSet attrs) {


        super(context, attrs);
    }

    public enum ESpeedPosition {
        TOP, BOTTOM
    }

    private BaseActivity activity;
    /**
     * Null until setPlaylist is called; requestData and onAddClick check for null, but the loop,
     * remove-item and selection paths assume it is set.
     */
    Playlist playlist;
    AudioPlayer player;

    private MusicPlayView musicPlayerView;
    ListView playlistListView;

    ImageTextContainer loopPlayButton;
    ImageTextContainer addButton;
    private ImageTextContainer removeButton;
    private ImageTextContainer speedButton;
    private ImageTextContainer bottomSpeedButton;
    private SpeedPopup popup;

    ImageTextContainer clearAllButton;
    private ImageTextContainer timeLimitButton;

    private f skinManager;

    /**
     * Created in onFinishInflate and set to null in release, so list updates only work between
     * those two calls.
     */
    ModelListAdapter<PlaylistItem, PlaylistItemCell, ListView> adapter;
    MessageDialog dialog;
    /**
     * Toggled by the remove button; while true, rows show a delete icon instead of their index and
     * a tap opens the remove dialog.
     */
    boolean editMode = false;
    private StudentListView playerViewInterface;

    @Override
    public void setMusicPlayerView(MusicPlayView musicPlayerView) {
        this.musicPlayerView = musicPlayerView;
    }

    /**
     * Dereferences every toolbar button, so it must run after onFinishInflate; setPlaylist and the
     * loop and remove handlers also use skinManager, so this must be called before them. Both
     * speed buttons get the same string.
     */
    @Override
    public void setViewsMarkChangeSkin( f skinManager) {
        this.skinManager = skinManager;
        skinManager.a(timeLimitButton.getTextView(),R.string.musicplayer_timer);
        this.skinManager.a(addButton.getTextView(),R.string.button_t_jia);
        this.skinManager.a(removeButton.getTextView(),R.string.musicplayer_delete);
        this.skinManager.a(clearAllButton.getTextView(),R.string.musicplayer_remove_all);
        this.skinManager.a(loopPlayButton.getTextView(),R.string.musicplayer_loop_list);
        this.skinManager.a(speedButton.getTextView(),R.string.description_double_speed);
        this.skinManager.a(bottomSpeedButton.getTextView(),R.string.description_double_speed);
    }

    @Override
    public void refreshList(){
        adapter.refresh();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        playlistListView = (ListView) findViewById(R.id.playlist_list);
        playlistListView.setDividerHeight(0);
        loopPlayButton = (ImageTextContainer) findViewById(R.id.playlist_loop_play_btn);

        addButton = (ImageTextContainer) findViewById(R.id.playlist_add_btn);
        // Dims the add button to half opacity when adding to the playlist is not permitted, even
        // before a playlist is bound.
        updateAddButtonAlpha();

        removeButton = (ImageTextContainer) findViewById(R.id.playlist_remove_btn);
        removeButton.getTextView().setMaxLines(1);

        clearAllButton = (ImageTextContainer) findViewById(R.id.playlist_clear_all);
        clearAllButton.getTextView().setMaxLines(1);

        // 工具栏消费所有触摸事件
        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.playlist_toolbar);
        // Returning true marks every touch on the toolbar as handled, so taps on its empty areas
        // do not reach the views underneath.
        toolbar.setOnTouchListener((v, event) -> true);

        timeLimitButton = findViewById(R.id.playlist_time_limit);
        speedButton = findViewById(R.id.playlist_speed);
        bottomSpeedButton = findViewById(R.id.playlist_speed_bottom);

        loopPlayButton.setmOnclick(this::onLoopClick);
        addButton.setmOnclick(this::onAddClick);

        speedButton.setmOnclick(this::onSpeedClick);
        bottomSpeedButton.setmOnclick(this::onSpeedBottomClick);

        removeButton.setmOnclick(v -> onRemoveClick(v));
        // Unless an editable playlist is already bound, remove and clear-all start hidden;
        // setPlaylist shows remove again for editable playlists.
        if (!(playlist != null && playlist.isEditable())) {
            addButton.setVisibility(View.VISIBLE);

            removeButton.setVisibility(View.GONE);

            clearAllButton.setVisibility(View.GONE);
        }
        // Passing this as the provider means the adapter's rows come from requestData, which
        // returns an empty list while no playlist is bound.
        adapter = new ModelListAdapter<PlaylistItem, PlaylistItemCell, ListView>(playlistListView, PlaylistItemCell.creator(), LayoutInflater.from(getContext()), this);
        adapter.setOnItemClick((position, model, cell) -> onItemClick(position, model, cell));
        adapter.setOnBindCell((position, model, cell) -> updateItemIcon(position, model, cell));

        clearAllButton.setmOnclick(v -> showClearDialog(v));
    }

    /**
     * Any loop mode other than "tabulation", including null, switches to "tabulation"; only
     * "tabulation" switches to "single". The icon, the label and a toast are updated to match.
     */
    private void onLoopClick(View v) {
        if (TextUtils.equals(playlist.getLoopMode(), "tabulation")) {
            skinManager.a(loopPlayButton.getTextView(),R.string.musicplayer_single_circle);
            loopPlayButton.setImageResource(R.drawable.ls_circ_one);
            playlist.setLoopMode("single");
            ToastUtils.makeText(activity, h.c(R.string.message_tst_single_cycle), Toast.LENGTH_SHORT).show();
        } else {
            loopPlayButton.setImageResource(R.drawable.ls_circ_all);
            skinManager.a(loopPlayButton.getTextView(),R.string.musicplayer_loop_list);
            playlist.setLoopMode("tabulation");
            ToastUtils.makeText(activity, h.c(R.string.message_tst_list_cycle), Toast.LENGTH_SHORT).show();
        }
    }

    private void onAddClick(View v) {
        // Needs both an editable playlist and permission to add; otherwise the tap does nothing,
        // and the button stays at half opacity when permission is missing.
        if ((playlist != null && playlist.isEditable())) {
            if (AppContext.PermissionConfig.canAddToPlaylist()) {
                TimetableSettings.navigator.playlistPage.openAddPage();
            }
        }
    }

    private void onSpeedClick(View v) {
        showPopup();
    }

    private void onSpeedBottomClick(View v) {
        showPopup();
    }

    /**
     * 点击移除按钮
     */
    private void onRemoveClick(View v) {
        // An empty or unbound playlist ignores the tap, so edit mode cannot be entered with no
        // rows to delete.
        if (playlist != null && playlist.size() != 0) {
            // 切换状态
            editMode = !editMode;
            // 选中模式
            if (editMode && (adapter != null && adapter.getCount() > 0)) {
                removeButton.setImageInvisible(true);
                skinManager.a(removeButton.getTextView(),R.string.musicplayer_delete_cancel);

                clearAllButton.setVisibility(View.VISIBLE);
            }
            // 取消选中
            else {
                removeButton.setImageInvisible(false);

                skinManager.a(removeButton.getTextView(),R.string.musicplayer_delete);

                clearAllButton.setVisibility(View.GONE);
            }
            // 刷新列表（动态更新所有列表项）
            adapter.refresh();
        }
    }

    /**
     * listview项点击事件回调
     */
    private boolean onItemClick(int position, PlaylistItem model, PlaylistItemCell cell) {
        // In edit mode a tap only opens the confirmation dialog; playback is left alone.
        if (editMode) {
            showRemoveDialog(model);

            return false;
        }
        // 点击了正在播放的项
        if (position == player.getCurrentIndex()) {
            playerViewInterface.onPlayingItemClicked();
            adapter.refresh();
        }
        // 非播放项
        else {
            player.play(position);
        }
        return true;
    }

    /**
     * 项目图标切换
     */
    private void updateItemIcon(int position, PlaylistItem model, PlaylistItemCell cell) {
        // Edit mode swaps the index label for the delete icon on every row.
        cell.deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        cell.indexLabel.setVisibility(editMode ? View.GONE : View.VISIBLE);
        // 当前项
        if (position == player.getCurrentIndex()) {
            // 暂停/播放图标
            if (player.getStatus() == ePlayerStatus.Playing) {
                h.a(cell.playIcon, R.drawable.ls_listen_suspend_icon);
            } else {
                h.a(cell.playIcon, R.drawable.ls_listen_play_icon);
            }
        }
    }

    private void showClearDialog(View v) {
        // The dialog field is shared with showRemoveDialog, so only the most recently built dialog
        // is kept.
        dialog = new MessageDialog(activity);
        dialog.setTitleText(h.c(R.string.title_qkmed));
        dialog.setMessageText(h.c(R.string.message_dia_clear_listener_list));
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_q_ding), v1 -> onClearConfirm(v1));
        dialog.show();
    }

    private void onClearConfirm(View v) {
        // Stops the player before clearing, then resets the edit-mode UI the same way removeItem
        // does when the list becomes empty.
        player.stop();
        playlist.clear();
        editMode = false;

        clearAllButton.setVisibility(View.GONE);
        removeButton.setImageInvisible(false);

        skinManager.a(removeButton.getTextView(),R.string.musicplayer_delete);

    }

    @Override
    public void reloadList() {
        adapter.refresh();
    }

    @Override
    public void setPlaylist(Playlist playlist) {
        // Unregisters from the previous playlist so it no longer calls onPlaylistChanged on this
        // view.
        if (this.playlist != null) {
            this.playlist.removeListener(this);
        }
        this.playlist = playlist;

        if (playlist != null) {
            // For an editable playlist, add is shown only with permission; for a read-only one,
            // add and the whole delete container are hidden.
            if (playlist.isEditable()) {

                if (AppContext.PermissionConfig.canAddToPlaylist()) {
                    addButton.setVisibility(View.VISIBLE);
                }
                removeButton.setVisibility(View.VISIBLE);

            } else {
                addButton.setVisibility(View.GONE);
                findViewById(R.id.playlist_delete_container).setVisibility(View.GONE);
            }

            // Syncs the loop button with the new playlist's mode, using the same mapping as
            // onLoopClick.
            if (TextUtils.equals(this.playlist.getLoopMode(), "tabulation")) {
                loopPlayButton.setImageResource(R.drawable.ls_circ_all);
                skinManager.a(loopPlayButton.getTextView(),R.string.musicplayer_loop_list);

            } else {

                skinManager.a(loopPlayButton.getTextView(),R.string.musicplayer_single_circle);

                loopPlayButton.setImageResource(R.drawable.ls_circ_one);
            }
            // 为播放列表绑定"播放列表更新"观察者
            playlist.addListener(this);
            // Reloads the rows before setSelected so the selection points into the new list.
            adapter.reload();

            setSelected();
        }
    }

    @Override
    public void setPlayer(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void setPlayerViewInterface(StudentListView playerViewInterface) {
        this.playerViewInterface = playerViewInterface;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }


    @Override
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    /*---------------------------------------------------------------- 列表获取 --------------------------------------------------------------*/
    @Override
    public void requestData(ArrayReceiver<PlaylistItem> receiver_) {
        // The receiver always gets an array, the playlist's items or an empty list, so the adapter
        // can build its rows either way.
        if (playlist != null) {
            receiver_.receiveArray(playlist.getItems(), null);
        }
        // 当播放列表还没有被初始化时，返回空列表（避免空指针异常）
        else {
            receiver_.receiveArray(new ArrayList<PlaylistItem>(), null);
        }
    }

    private void showRemoveDialog(final PlaylistItem model) {

        // Without an activity no dialog is built, so the tap has no effect.
        if (activity != null) {
            dialog = new MessageDialog(activity);
            dialog.setTitleText(h.c(R.string.title_ycyp));
            // The message template is filled with the item's lessonTitle.
            dialog.setMessageText(String.format(h.c(R.string.message_dia_remove_item_from_listener_list_enq_s), model.lessonTitle));
            dialog.setCancelText(h.c(R.string.button_q_xiao));
            dialog.setConfirmButton(h.c(R.string.button_q_ding), v -> removeItem(model, v));
            dialog.show();
        }
    }

    /**
     * 从播放列表中移除一首歌曲
     *
     * @param pick 要移除的项
     * @param view 按钮组件句柄
     */
    private void removeItem(PlaylistItem pick, View view) {

        // Captured before removal, because afterwards pick.index no longer identifies the removed
        // entry.
        boolean removedCurrent = pick.index == playlist.getCurrentIndex();
        playlist.remove(pick.index);

        // 列表已空，退出编辑模式
        if (playlist.size() == 0) {

            // An emptied list stops playback and leaves edit mode, restoring the remove button's
            // icon and label.
            player.stop();
            editMode = false;


            clearAllButton.setVisibility(View.GONE);
            removeButton.setImageInvisible(false);

            skinManager.a(removeButton.getTextView(),R.string.musicplayer_delete);

        }

        // 删除了正在播放的项
        if (removedCurrent && playlist.size() > 0) {
            // 是末项，切换至首项
            if (playlist.size() == pick.index) {

                player.play(0);
            }
            // 不是末项，播放当前位置的下一项
            else {
                player.play(pick.index);
            }
        }
    }

    /* -------------------------------------------------------------------- 列表选取 ------------------------------------------------------------*/

    /**
     * 播放列表更新事件回调
     */
    @Override
    public void onPlaylistChanged() {
        // Reloads the rows, updates the music title if a player view is attached, then moves the
        // selection to the current item.
        adapter.reload();


        if (musicPlayerView != null) {

            musicPlayerView.setMusicTitle();
        }
        setSelected();
    }

    /**
     * 刷新当前项显示
     */
    public void setSelected() {
        // A negative current index is clamped, so -1 selects row 0; the playlist must not be null
        // here.
        adapter.setSelection(Math.max(playlist.getCurrentIndex(), 0));
    }

    @Override
    public void setPlayingItem(int position) {
        // Unlike setSelected, the position is passed to the adapter unchanged.
        adapter.setSelection(position);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the player view here stops onPlaylistChanged from updating its title after the
        // view leaves the window.
        this.musicPlayerView = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void release() {
        // Clears references and unregisters from the playlist; because adapter becomes null,
        // calling refreshList, reloadList or the selection methods afterwards would dereference
        // null, so this should be the last call.
        this.musicPlayerView = null;
        this.activity = null;
        this.skinManager = null;
        if (playlist != null) {
            playlist.removeListener(this);
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public ImageTextContainer getSetTimeLimit() {
        // Handed to callers so they can attach their own timer behaviour to the time-limit button.
        return timeLimitButton;
    }

    private void updateAddButtonAlpha() {
        if (AppContext.PermissionConfig.canAddToPlaylist()) {
            addButton.setAlpha(1f);
        } else {
            addButton.setAlpha(0.5f);

        }
    }

    public void showPopup() {

        // Created once on first use and reused afterwards, so it keeps the activity that was set
        // at that time.
        if (popup == null) {
            popup = new SpeedPopup(activity, f -> onSpeedChanged(f));
        }

        // Skips show while the popup is already visible, so a second tap does not stack another
        // one.
        if (!popup.isShowing()) {
            popup.show();
        }
    }

    private void onSpeedChanged(float speed) {
        // Only players implementing PlaybackSpeedController can change speed; the selected row's
        // audioPath is passed along, or null when nothing is selected.
        if (player instanceof PlaybackSpeedController) {
            PlaylistItem item = adapter.getSelectedItem();
            ((PlaybackSpeedController) player).setSpeed(speed, item != null ? item.audioPath : null);
        }
    }

    public void showSpeedButton() {
        // Null-guarded so it can be called before inflation has found the button.
        if (speedButton != null) {
            speedButton.setVisibility(VISIBLE);
        }
    }

    public void showBottomSpeedButton() {
        if (bottomSpeedButton != null) {
            bottomSpeedButton.setVisibility(VISIBLE);
        }
    }

    public void setBottomSpeedBtnEnabled(boolean enabled) {
        if (bottomSpeedButton != null) {
            bottomSpeedButton.setEnabled(enabled);
            // A disabled button is dimmed to half opacity, the same level used for the add button
            // without permission.
            bottomSpeedButton.setAlpha(enabled ? 1 : 0.5f);
        }
    }
}
