/*
 * Builds a tabbed page of intention student lists and wires each page's cancel button, action
 * sheet menu and filter controller. initTabs picks the pages by user role: owner, admin and
 * manager get four pages (all students, my students, follow-up, hsz), and everyone else gets only
 * my students and follow-up. Pages that are not created stay null, and every later method checks
 * for null before using them. Menu items call the shared helpers resumeAll, filterList and
 * showQuickSortDialog, which act on whichever page is current. Any tab click runs pauseAll, which
 * closes all filter controllers and hides every search bar.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.user.model.QuickChosen;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.QuickSearchDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import solid.ren.skinlibrary.b.h;

/**
 * 意向学员面板
 */
public class IntentionPanel extends BaseTabPage {

    /**
     * Filter controllers, one for each list below; allStudentsToggle and hszController stay null
     * in the two-page layout.
     */
    private ListToggleController allStudentsToggle;
    private ListToggleController myStudentsToggle;
    private ListCursorController followUpToggle;
    private HszController hszController;

    /**
     * Created in initTabs; allStudentsList and hszList are null unless the user is owner, admin or
     * manager.
     */
    public StudentListView myStudentsList;
    public StudentListView allStudentsList;
    public FollowUpListView followUpList;

    /**
     * Action sheet anchors; each menu builder attaches to the matching view, so a menu is only
     * shown for a list whose setup method has run.
     */
    private SheetMenuControllerView myStudentsMenuView;
    private SheetMenuControllerView allStudentsMenuView;
    private SheetMenuControllerView followUpMenuView;
    private SheetMenuControllerView hszMenuView;

    /**
     * Created once by setupFollowUpActions and kept, so repeated refreshMenus calls never add a
     * second button. followUpCloseButton is the gzsz button that opens the rule settings;
     * followUpMoreButton is the hidden cancel button handed to followUpList.
     */
    private ColorFiltButton followUpCloseButton;
    private ColorFiltButton followUpMoreButton;

    private HszListView hszList;
    private RuleSettingPopUtil gzszSettings;

    public IntentionPanel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initTabs() {
        // Created before any setup method runs, so the gzsz click handlers added later always find
        // it set.
        gzszSettings = new RuleSettingPopUtil(getActivity(), this);

        ColorFiltImageView ivBack = getBackButton();
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener((v) -> onBackClick(v));

        // Owner, admin and manager roles share the four-page layout; all other roles fall to the
        // else branch.
        if (AppContext.UserRole.isOwner() || AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            addPage(h.c(R.string.button_qbxs), allStudentsList = new StudentListView(getActivity(), true));
            addPage(h.c(R.string.button_wdxs), myStudentsList = new StudentListView(getActivity(), false));
            addPage(h.c(R.string.button_gyc), followUpList = new FollowUpListView(getActivity()));
            addPage(h.c(R.string.button_hsz), hszList = new HszListView(getActivity()));

            // Controllers are built after their lists are assigned, so each one receives a
            // non-null list.
            allStudentsToggle = new ListToggleController(getActivity(), allStudentsList);
            myStudentsToggle = new ListToggleController(getActivity(), myStudentsList);
            followUpToggle = new ListCursorController(getActivity(), followUpList);
            hszController = new HszController(getActivity(), hszList);
        } else {
            addPage(h.c(R.string.button_wdxs), myStudentsList = new StudentListView(getActivity(), false));
            addPage(h.c(R.string.button_gyc), followUpList = new FollowUpListView(getActivity()));

            myStudentsToggle = new ListToggleController(getActivity(), myStudentsList);
            followUpToggle = new ListCursorController(getActivity(), followUpList);

        }

        // Each setup method returns at once when its list is null, so all four can be called in
        // either role branch.
        setupAllStudentsActions();
        setupMyStudentsActions();
        setupFollowUpActions();
        setupHszActions();

        // 监听学生列表更新
        getActivity().addNotifyListener(94, new NotifyListener() {
            // Refreshes both student lists whatever tab is showing; in the two-page layout only
            // myStudentsList exists and the other call is skipped.
            @Override
            public void onNotifyMessage(int what, Object object) {
                if (allStudentsList != null) {
                    allStudentsList.refresh();
                }
                if (myStudentsList != null) {
                    myStudentsList.refresh();
                }
            }
        });

        // 监听 hsz 列表更新
        getActivity().addNotifyListener(99, new NotifyListener() {
            // In the two-page layout hszList is null, so this listener is registered but does
            // nothing.
            @Override
            public void onNotifyMessage(int what, Object object) {
                if (hszList != null) {
                    hszList.refresh();
                }
            }
        });

        // Closing filters and hiding search on every tab click keeps an open filter or search bar
        // from one page from carrying over to the next.
        setOnTabClickListener(new OnTabClickListener() {
            @Override
            public void onClick(View v, int page) {
                pauseAll();
            }
        });

    }


    /**
     * Finishes the whole host activity, not just this panel.
     */
    private void onBackClick(View v) {
        getActivity().finish();
    }

    /** The view the rule settings panel is shown over. */
    public View getAnchorView() {
        return getContentView();
    }


    /**
     * The cancel button starts hidden and is handed to the list through setCancelButton; clicking
     * it calls cancelSearch. The menu button opens showAllStudentsMenu.
     */
    private void setupAllStudentsActions() {
        if (allStudentsList == null)
            return;

        // 取消按钮
        ColorFiltButton closeButton = addButton(allStudentsList, R.string.button_q_xiao);
        allStudentsMenuView = addMenuButton(allStudentsList);
        closeButton.setVisibility(View.GONE);
        allStudentsList.setCancelButton(closeButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allStudentsList.cancelSearch();
            }
        });

        allStudentsMenuView.setText(h.c(R.string.button_course_more));
        allStudentsMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAllStudentsMenu();
            }
        });
    }

    /**
     * Same wiring as the all-students page; this runs in both role layouts because myStudentsList
     * is always created.
     */
    private void setupMyStudentsActions() {
        if (myStudentsList == null)
            return;

        // 取消按钮
        ColorFiltButton closeButton = addButton(myStudentsList, R.string.button_q_xiao);
        myStudentsMenuView = addMenuButton(myStudentsList);
        closeButton.setVisibility(View.GONE);
        myStudentsList.setCancelButton(closeButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStudentsList.cancelSearch();
            }
        });

        myStudentsMenuView.setText(h.c(R.string.button_course_more));
        myStudentsMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMyStudentsMenu();
            }
        });
    }

    /**
     * Three outcomes, depending on role and TracerPicker.isPicked(). A non-owner with nothing
     * picked gets no buttons. An owner with nothing picked gets only the gzsz button and returns
     * before the cancel and menu buttons are made. Anyone with a pick gets the cancel and menu
     * buttons. The null checks make repeat calls from refreshMenus add only what is missing. For
     * example, an owner who picks later keeps the earlier gzsz button and gains the cancel and
     * menu buttons.
     */
    private void setupFollowUpActions() {
        if (followUpList == null)
            return;

        boolean visible = AppContext.UserRole.isOwner() || TracerPicker.isPicked();
        if (!visible) {
            return;
        }

        if (AppContext.UserRole.isOwner() && !TracerPicker.isPicked()) {

            if (followUpCloseButton == null) {
                followUpCloseButton = addButton(followUpList, R.string.button_gzsz);
                followUpCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gzszSettings.show();
                    }
                });
            }
            return;
        }

        // 取消按钮
        if (followUpMoreButton == null) {
            followUpMoreButton = addButton(followUpList, R.string.button_q_xiao);
            followUpMoreButton.setVisibility(View.GONE);
            followUpList.setCancelButton(followUpMoreButton);

            followUpMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followUpList.cancelSearch();
                }
            });
        }


        // 操作菜单
        if (followUpMenuView == null) {
            followUpMenuView = addMenuButton(followUpList);
            followUpMenuView.setText(h.c(R.string.button_course_more));
            followUpMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFollowUpMenu();
                }
            });
        }
    }

    /**
     * Skips all work while followUpList exists but is not ready. When followUpList is null,
     * setupFollowUpActions returns at once and both buttons stay null, so the visibility block
     * changes nothing.
     */
    public void refreshMenus() {
        if (followUpList != null && !followUpList.isReady()) {
            return;
        }
        setupFollowUpActions();
        // Visibility swaps on the pick state. With a pick, the menu is shown and the gzsz button
        // is hidden, because the menu itself carries gzsz for owners. Without a pick it is the
        // reverse.
        boolean visible = TracerPicker.isPicked();
        if (visible) {
            if (followUpMenuView != null) {
                followUpMenuView.setVisibility(View.VISIBLE);
            }
            if (followUpCloseButton != null) {
                followUpCloseButton.setVisibility(View.GONE);
            }
        } else {
            if (followUpMenuView != null) {
                followUpMenuView.setVisibility(View.GONE);
            }
            if (followUpCloseButton != null) {
                followUpCloseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only reached in the four-page layout; same cancel and menu wiring as the student pages.
     */
    private void setupHszActions() {
        if (hszList == null) {
            return;
        }

        // 取消按钮
        ColorFiltButton closeButton = addButton(hszList, R.string.button_q_xiao);
        hszMenuView = addMenuButton(hszList);
        closeButton.setVisibility(View.GONE);
        hszList.setCancelButton(closeButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hszList.cancelSearch();
            }
        });

        hszMenuView.setText(h.c(R.string.button_course_more));
        hszMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHszMenu();
            }
        });
    }

    /**
     * Add, search, quick sort and filter are always listed; the gzsz item is added only for the
     * owner role.
     */
    private void showAllStudentsMenu() {
        SheetMenuPresenter.SheetMenuBuilder bulder = new SheetMenuPresenter.SheetMenuBuilder();
        bulder.attach(getActivity(), allStudentsMenuView);
        bulder.setTitle(h.c(R.string.button_course_more));
        bulder.addItem(h.c(R.string.button_t_jia), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddIntentionStudentsActivity.start(getActivity());
            }
        });
        bulder.addItem(h.c(R.string.button_s_suo), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resumeAll();
            }
        });
        bulder.addItem(h.c(R.string.button_kssx), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuickSortDialog();
            }
        });
        bulder.addItem(h.c(R.string.button_shai_xuan), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterList();
            }
        });

        if (AppContext.UserRole.isOwner()) {
            bulder.addItem(h.c(R.string.button_gzsz), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gzszSettings.show();
                }
            });
        }

        // Width is 230 when the app language is eLan.en and 190 otherwise; the same rule is used
        // by every menu here.
        bulder.setWidth(AppContext.settings.language == eLan.en ? 230 : 190);
        bulder.show();
    }


    /**
     * Same items as the all-students menu but never the gzsz entry, whatever the role.
     */
    private void showMyStudentsMenu() {
        SheetMenuPresenter.SheetMenuBuilder bulder = new SheetMenuPresenter.SheetMenuBuilder();
        bulder.attach(getActivity(), myStudentsMenuView);
        bulder.setTitle(h.c(R.string.button_course_more));

        bulder.addItem(h.c(R.string.button_t_jia), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddIntentionStudentsActivity.start(getActivity());
            }
        });

        bulder.addItem(h.c(R.string.button_s_suo), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resumeAll();
            }
        });
        bulder.addItem(h.c(R.string.button_kssx), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuickSortDialog();
            }
        });
        bulder.addItem(h.c(R.string.button_shai_xuan), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterList();
            }
        });

        bulder.setWidth(AppContext.settings.language == eLan.en ? 230 : 190);
        bulder.show();
    }

    /**
     * Items depend on the pick state. Without a pick the sheet has only its title, for owners too.
     * With a pick it offers search and filter, and owners also get gzsz.
     */
    private void showFollowUpMenu() {
        SheetMenuPresenter.SheetMenuBuilder bulder = new SheetMenuPresenter.SheetMenuBuilder();
        bulder.attach(getActivity(), followUpMenuView);
        bulder.setTitle(h.c(R.string.button_course_more));

        if (AppContext.UserRole.isOwner()) {
            if (TracerPicker.isPicked()) {
                bulder.addItem(h.c(R.string.button_s_suo), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resumeAll();
                    }
                });
                bulder.addItem(h.c(R.string.button_shai_xuan), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        filterList();
                    }
                });

                bulder.addItem(h.c(R.string.button_gzsz), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gzszSettings.show();
                    }
                });
            }
        } else if (TracerPicker.isPicked()) {
            bulder.addItem(h.c(R.string.button_s_suo), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resumeAll();
                }
            });
            bulder.addItem(h.c(R.string.button_shai_xuan), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterList();
                }
            });
        }

        bulder.setWidth(AppContext.settings.language == eLan.en ? 230 : 190);
        bulder.show();
    }

    /**
     * Offers only search and filter, so showQuickSortDialog, which casts the current page to
     * StudentListView, is reached only from the two student menus.
     */
    private void showHszMenu() {
        SheetMenuPresenter.SheetMenuBuilder bulder = new SheetMenuPresenter.SheetMenuBuilder();
        bulder.attach(getActivity(), hszMenuView);
        bulder.setTitle(h.c(R.string.button_course_more));

        bulder.addItem(h.c(R.string.button_s_suo), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resumeAll();
            }
        });

        bulder.addItem(h.c(R.string.button_shai_xuan), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterList();
            }
        });

        bulder.setWidth(AppContext.settings.language == eLan.en ? 230 : 190);
        bulder.show();
    }

    /**
     * Dismisses every controller that exists, then hides search on every list, not just the
     * current one.
     */
    public void pauseAll() {
        if (allStudentsToggle != null) {
            allStudentsToggle.dismiss();
        }

        if (myStudentsToggle != null) {
            myStudentsToggle.dismiss();
        }

        if (followUpToggle != null) {
            followUpToggle.dismiss();
        }

        if (hszController != null) {
            hszController.dismiss();
        }

        // searchHidden is set before updateSearch, which reads it to apply the hidden state.
        if (allStudentsList != null) {
            allStudentsList.searchHidden = true;
            allStudentsList.updateSearch();
        }

        if (myStudentsList != null) {
            myStudentsList.searchHidden = true;
            myStudentsList.updateSearch();
        }

        if (followUpList != null) {
            followUpList.searchHidden = true;
            followUpList.updateSearch();
        }

        if (hszList != null) {
            hszList.searchHidden = true;
            hszList.updateSearch();
        }
    }

    /**
     * Chooses the controller by the type of the current page. The two StudentListView pages are
     * told apart by isAll(), which is true for the page built with true in initTabs. For example,
     * on the all-students tab allStudentsToggle is shown. A page of any other type does nothing.
     */
    public void filterList() {
        if (getCurrentPage() instanceof StudentListView) {
            if (((StudentListView) getCurrentPage()).isAll()) {
                allStudentsToggle.show();
            } else {
                myStudentsToggle.show();
            }

        } else if (getCurrentPage() instanceof FollowUpListView) {
            followUpToggle.show();

        } else if (getCurrentPage() instanceof HszListView) {
            hszController.show();
        }
    }

    /**
     * Undoes pauseAll for the current page only, clearing searchHidden and reapplying it through
     * updateSearch; the other pages stay hidden.
     */
    public void resumeAll() {
        if (getCurrentPage() instanceof StudentListView) {
            ((StudentListView) getCurrentPage()).searchHidden = false;
            ((StudentListView) getCurrentPage()).updateSearch();

        } else if (getCurrentPage() instanceof FollowUpListView) {
            ((FollowUpListView) getCurrentPage()).searchHidden = false;
            ((FollowUpListView) getCurrentPage()).updateSearch();

        } else if (getCurrentPage() instanceof HszListView) {
            ((HszListView) getCurrentPage()).searchHidden = false;
            ((HszListView) getCurrentPage()).updateSearch();
        }
    }

    /**
     * The list is captured when the dialog opens, so the choice applies to that page even if the
     * tab changes meanwhile. The dialog is preset to list.quickChosenIndex.
     */
    private void showQuickSortDialog() {
        StudentListView list = (StudentListView) getCurrentPage();
        QuickSearchDialog dlg = new QuickSearchDialog(getActivity(), h.c(R.string.button_kssx));
        dlg.setChoices(list.getQuickChosenList());
        dlg.setSelected(list.quickChosenIndex);
        dlg.setOnChosenListener(new QuickSearchDialog.QuickSearchListener() {
            @Override
            public void onChosen(QuickChosen quickChosen, int index) {
                // Re-picking the current entry does nothing. For example, with index 2 set,
                // choosing 2 skips the reload, while choosing 0 stores index 0, stores its type as
                // a string and then refreshes the list.
                if (list.quickChosenIndex != index) {
                    list.quickChosenIndex = index;
                    list.quickChosenType = quickChosen.type.toString();
                    list.refresh();
                }
            }
        });
        dlg.show();
    }
}
