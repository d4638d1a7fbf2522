/*
 * Lets the user pick a session from a locally stored list, filter that list by text, or type a
 * numeric id, and then moves to the use-session step. onViewCreated builds the header and list and
 * starts loadTableContent, which queries SessionTable on a background task. When that query yields
 * nothing, or a sync is forced, syncSessions fetches sessions from the server, replaces the table
 * contents and hands them back to fill the adapter. setViewState shows or dismisses the progress
 * dialog and sets the list divider for each outcome. The adapter and listView fields are set up
 * before the first load, and the query and sync callbacks both read them.
 */
package com.zenvevex.checkinapp.ui.fragment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.common.error.ErrorCode;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.model.Session;
import com.zenvevex.checkinapp.model.Token;
import com.zenvevex.checkinapp.net.procedure.OAuthTokenHandler;
import com.zenvevex.checkinapp.net.procedure.PlannerAPIs3PublishedItemsHandler;
import com.zenvevex.checkinapp.net.request.request.PingRequest;
import com.zenvevex.checkinapp.persistence.database.DatabaseExecAsyncTask;
import com.zenvevex.checkinapp.persistence.database.DatabaseQueryAsyncTask;
import com.zenvevex.checkinapp.persistence.database.table.SessionTable;
import com.zenvevex.checkinapp.ui.adapter.SessionsAdapter;
import com.zenvevex.checkinapp.ui.dialog.SRGProgressDialog;
import com.zenvevex.checkinapp.ui.fragment.base.BaseFragment;
import com.zenvevex.checkinapp.ui.navigation.Navigator;
import com.zenvevex.checkinapp.ui.navigation.item.SetupWizardStartNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.SetupWizardUseSessionNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.procedure.Alert;
import com.zenvevex.checkinapp.ui.resource.Strings;
import com.zenvevex.checkinapp.ui.view.ListDivider;
import com.zenvevex.checkinapp.ui.view.SetupWizardListViewHeaderView;

import java.util.List;

public class SetupWizardSelectSessionFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * LOADING shows a progress dialog; RESULTS and NO_RESULTS dismiss it and either draw or hide
     * the list divider.
     */
    private enum ViewState {
        LOADING,
        RESULTS,
        NO_RESULTS
    }

    /**
     * Holds the dialog shown for LOADING, or null. setViewState dismisses it before every state
     * change, so this fragment shows at most one at a time.
     */
    private SRGProgressDialog progressDialog;
    private ListView listView;
    private SessionsAdapter adapter;

    public SetupWizardSelectSessionFragment() {
        setResourceId(R.layout.fragment_setup_wizard_select_session);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        if (context == null) {
            return;
        }

        adapter = new SessionsAdapter(getContext());

        SetupWizardListViewHeaderView headerView = new SetupWizardListViewHeaderView(context);
        headerView.setTitle(Strings.t(context, "which_session"));
        headerView.setExtra(Strings.t(context, "select_a_session_or_enter_its_id_manually"));
        headerView.setOnSearchActionListener(new SetupWizardListViewHeaderView.OnSearchActionListener() {
            @Override
            public void onQueryTextChange(String query) {
                // Typing passes a non-null query, so no progress dialog pops up on each keystroke.
                // If no stored row matches, onQueried still falls back to a full sync.
                loadTableContent(query, false);
            }

            @Override
            public void onSearchButtonClick(String query) {
                // A numeric query is taken as a session id entered manually
                if (query.matches("^(0|[1-9][0-9]*)$")) {
                    // The pattern accepts digit strings of any length, but parseInt throws above
                    // Integer.MAX_VALUE (for example "9999999999"), so the catch reports no
                    // results instead of crashing.
                    int itemId = 0;
                    try {
                        itemId = Integer.parseInt(query);
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                        Alert.info(getContext(), Strings.t(getContext(), "no_results"));
                        return;
                    }

                    // Only the item id is filled in here; the session is not looked up in the
                    // table.
                    Session session = new Session();
                    session.setItemId(itemId);
                    Navigator.from(getContext()).navigate(new SetupWizardUseSessionNavigationItem(getContext(), session));
                }
                else {
                    loadTableContent(query, false);
                }
            }
        });
        headerView.setOnBackRequestListener(() -> Navigator.from(context).navigate(new SetupWizardStartNavigationItem(context, NavigationItem.NAVIGATION_ITEM_BEHAVIOUR_FRAGMENT)));
        // forceRefresh makes the database query return null, which always routes into a network
        // sync, and the null query shows the loading dialog.
        headerView.setOnSyncRequestListener(() -> loadTableContent(null, true));

        listView = view.findViewById(R.id.list_view);
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // The header is added as not selectable, so taps on it never reach onItemClick.
            listView.addHeaderView(headerView, null, false);
        }

        loadTableContent(null, false);
    }

    /**
     * A null query shows the loading dialog, and a blank query selects every stored session.
     * forceRefresh skips the database and goes straight to a sync.
     */
    private void loadTableContent(final String query, final boolean forceRefresh) {
        if (query == null) {
            setViewState(ViewState.LOADING);
        }

        new DatabaseQueryAsyncTask<List<Session>>(getContext(), new DatabaseQueryAsyncTask.Callback<List<Session>>() {
            @Override
            public List<Session> query(SQLiteDatabase database) {
                if (forceRefresh) {
                    return null;
                }
                if (StringValidator.isBlank(query)) {
                    return SessionTable.getInstance().select(database);
                } else {
                    return SessionTable.getInstance().selectForText(database, query);
                }
            }

            @Override
            public void onQueried(List<Session> results) {
                // Null means the sync was forced and empty means nothing is stored or matched;
                // either way the server list replaces the adapter contents, unfiltered by the
                // query.
                if (results == null || results.isEmpty()) {
                    syncSessions((ErrorCode errorCode, Session[] sessions) -> {
                        // On failure the error is alerted, and NO_RESULTS then alerts "no_results"
                        // as well.
                        if (errorCode != null) {
                            Alert.info(getContext(), errorCode.getMessage());
                            setViewState(ViewState.NO_RESULTS);
                            return;
                        }

                        if (sessions == null || sessions.length == 0) {
                            setViewState(ViewState.NO_RESULTS);
                        } else {
                            setViewState(ViewState.RESULTS);
                            if (adapter != null) {
                                adapter.clear();
                                adapter.addAll(sessions);
                            }
                        }
                    });
                } else {
                    setViewState(ViewState.RESULTS);

                    if (adapter != null) {
                        adapter.clear();
                        adapter.addAll(results);
                    }
                }
            }
        }).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The session comes from the row view's tag rather than from the position, which would be
        // offset by one because of the header.
        Session session = (Session) view.getTag();
        Navigator.from(getContext()).navigate(new SetupWizardUseSessionNavigationItem(getContext(), session));
    }

    /**
     * Runs ping, then token, then fetch, then the table rewrite, each step starting inside the
     * previous step's callback. The first failure stops the chain and reports its error with null
     * sessions. A null callback means nothing is done, and a missing context is reported as an
     * error without any request.
     */
    private void syncSessions(Callback callback) {
        Context context = getContext();
        if (callback == null) {
            return;
        }
        if (context == null) {
            callback.onSessionsSyncCompletion(new ErrorCode("no context"), null);
            return;
        }

        new PingRequest(context, (ErrorCode pingErrorCode, String message) -> {
            if (pingErrorCode != null) {
                callback.onSessionsSyncCompletion(pingErrorCode, null);
                return;
            }

            OAuthTokenHandler.getToken(context, (ErrorCode tokenErrorCode, Token token) -> {
                if (tokenErrorCode != null) {
                    callback.onSessionsSyncCompletion(tokenErrorCode, null);
                    return;
                }
                // A missing token with no error code still counts as a failure, so the fetch never
                // runs without a token.
                if (token == null) {
                    callback.onSessionsSyncCompletion(new ErrorCode(Strings.t(getContext(), "could_not_retrieve_token")), null);
                    return;
                }

                new PlannerAPIs3PublishedItemsHandler(getContext(), token, (ErrorCode errorCode, Session[] sessions) -> {
                    if (errorCode != null) {
                        callback.onSessionsSyncCompletion(errorCode, null);
                        return;
                    }

                    // Insert sessions into the database table
                    new DatabaseExecAsyncTask(getContext(), new DatabaseExecAsyncTask.Callback() {
                        @Override
                        public void perform(SQLiteDatabase database) {
                            // Deleting before inserting leaves the table holding exactly the
                            // latest fetch. The callback fires from then(), after the write, so a
                            // later load reads the new rows.
                            SessionTable.getInstance().del(database);
                            SessionTable.getInstance().insert(database, sessions);
                        }

                        @Override
                        public void then() {
                            callback.onSessionsSyncCompletion(null, sessions);
                        }
                    }).execute();
                }).execute();
            });
        }).execute();
    }

    /**
     * The previous dialog is dismissed first, whatever the new state, so LOADING never stacks
     * dialogs.
     */
    private void setViewState(ViewState viewState) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (viewState == ViewState.LOADING) {
            progressDialog = new SRGProgressDialog(getContext());
            progressDialog.show();
        } else if (viewState == ViewState.RESULTS) {
            if (listView != null) {
                listView.setDivider(ListDivider.createDivider(ContextCompat.getColor(listView.getContext(), R.color.colorBackground), Color.WHITE));
                listView.setDividerHeight(2);
            }
            // Clearing the reference stops a later call from dismissing a dialog that is already
            // closed.
            progressDialog = null;
        } else if (viewState == ViewState.NO_RESULTS) {
            Alert.info(getContext(), Strings.t(getContext(), "no_results"));
            if (listView != null) {
                listView.setDivider(null);
                listView.setDividerHeight(0);
            }
            progressDialog = null;
        }
    }

    /**
     * Reports the sync outcome. A non-null errorCode always comes with null sessions, and success
     * comes with a null errorCode.
     */
    interface Callback {
        void onSessionsSyncCompletion(ErrorCode errorCode, Session[] sessions);
    }
}
