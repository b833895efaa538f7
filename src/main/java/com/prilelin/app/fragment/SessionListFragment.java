/*
 * Keeps a ListView of recent contacts in step with the IM SDK. Both a recent-contact observer and
 * app broadcasts lead to show, which refills the contacts list and the adapter's text rows in the
 * same order, so a row's position is also its index into contacts. onCreate registers the observer
 * and the receiver, and onDestroy must undo both. Every refill ends with a permission-protected
 * broadcast telling listeners that unread counts may have changed.
 */
package com.prilelin.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prilelin.app.Manifest;
import com.prilelin.app.activity.MyP2PMessageActivity;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat sessions of the logged-in IM account, newest first; a tap opens the chat. Each change of
 * the list is told to MainActivity so it can update its unread badge.
 */
public class SessionListFragment extends Fragment {
    /** IM account of the app's helper (customer service). */
    public static String helperAccId;
    /** IM account of a second helper; its messages open no profile either. */
    public static String helper2AccId;

    /**
     * This is index-aligned with the adapter's rows. The click handler relies on that alignment.
     */
    private final List<RecentContact> contacts = new ArrayList<>();
    /**
     * This stays null until onCreateView. Until then, show fills only contacts.
     */
    private ArrayAdapter<String> adapter;

    private final BroadcastReceiver sessionListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the reload action queries the SDK. The clear action and LOG_OUT both empty the
            // list.
            if ("com.prilelin.android.action.session_list_reload".equals(intent.getAction())) {
                reload();
            } else {
                show(new ArrayList<RecentContact>());
            }
        }
    };

    private final Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            // The pushed list is ignored, and the full list is queried again, so the display
            // always matches queryRecentContactsBlock.
            reload();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("com.prilelin.android.action.session_list_reload");
        filter.addAction("com.prilelin.android.action.session_list_clear");
        filter.addAction("com.prilelin.android.LOG_OUT");
        // This must be paired with unregisterReceiver in onDestroy, or the receiver leaks past the
        // fragment.
        getActivity().registerReceiver(sessionListReceiver, filter);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes contacts directly, which works because show adds rows in the
                // same order.
                MyP2PMessageActivity.start(getActivity(), contacts.get(position).getContactId(), null, null);
            }
        });
        // Needed here because any show before this point had no adapter to fill.
        reload();
        return listView;
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
        getActivity().unregisterReceiver(sessionListReceiver);
        super.onDestroy();
    }

    /**
     * queryRecentContactsBlock is a blocking query, run on whatever thread calls reload.
     */
    private void reload() {
        show(NIMClient.getService(MsgService.class).queryRecentContactsBlock());
    }

    private void show(List<RecentContact> recentContacts) {
        contacts.clear();
        contacts.addAll(recentContacts);
        // With no view yet, the rows are skipped and only contacts is updated.
        if (adapter != null) {
            adapter.clear();
            for (RecentContact contact : contacts) {
                // Without a contact provider, the raw contact id is shown as the name.
                String name = NimUIKit.getContactProvider() != null
                        ? NimUIKit.getContactProvider().getUserDisplayName(contact.getContactId()) : contact.getContactId();
                // Example row: a name "Ann", 3 unread and content "hi" give "Ann (3)\nhi". With 0
                // unread the count part is dropped, and null content becomes an empty second line.
                adapter.add(name + (contact.getUnreadCount() > 0 ? " (" + contact.getUnreadCount() + ")" : "")
                        + "\n" + (contact.getContent() != null ? contact.getContent() : ""));
            }
        }
        // The observer can fire while the fragment is detached, when getActivity returns null.
        if (getActivity() != null) {
            // Only receivers holding the RECEIVE_MSG permission get this broadcast.
            getActivity().sendBroadcast(new Intent("com.prilelin.android.action.session_list_unread_status_change"), Manifest.permission.RECEIVE_MSG);
        }
    }
}
