/*
 * Shows recorded tracking beans in a list and wires six buttons to listener objects that each
 * receive this activity. onCreate sets the layout, reports a page exposure, then builds the list
 * before the buttons, so any button listener created afterwards finds the list, adapter and
 * RecyclerView already set. The static getters return those three fields of a given activity
 * instance.
 */
package com.cyvonex.app.brirorio_manager;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brirorio.ClearClickListener;
import app.brirorio.ClickFilterListener;
import app.brirorio.PageviewFilterListener;
import app.brirorio.TriggerFilterListener;
import app.brirorio.RequestUrlFilterListener;
import app.brirorio.ShowAllListener;
import app.brirorio.BriroRioManager;
import app.brirorio.BriroRioReporter;

import java.util.ArrayList;

/**
 * 可视化埋点展示页
 */
public class BriroRioActivity extends AppCompatActivity {

    public Button clearButton;
    public Button clickButton;
    public Button triggerButton;
    public Button pageViewButton;
    public Button allButton;
    public Button netButton;
    public RecyclerView recyclerView;
    /**
     * Copy of the manager's beans taken in initRecyclerView; the adapter holds this same list, so
     * changing it and notifying the adapter changes what the screen shows.
     */
    public ArrayList<BriroRioBean> tracks;
    public BriroRioAdapter adapter;

    public static ArrayList<BriroRioBean> getTracks(BriroRioActivity activity) {
        return activity.tracks;
    }

    public static BriroRioAdapter getAdapter(BriroRioActivity activity) {
        return activity.adapter;
    }

    public static RecyclerView getRecyclerView(BriroRioActivity activity) {
        return activity.recyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visual_track_activity_list);
        BriroRioReporter.trackPageExposure(BriroRioActivity.this);
        initRecyclerView();
        initButtons();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        // The third argument reverses the layout: position 0 sits at the bottom and later items
        // stack upward.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The ArrayList copy constructor copies the manager's list, so adding or removing rows
        // here leaves the manager's collection as it is; the bean objects themselves are shared.
        tracks = new ArrayList<>(BriroRioManager.getInstance(this).getBeans());
        adapter = new BriroRioAdapter(this, tracks);
        recyclerView.setAdapter(adapter);
        // Brings the last bean into view; with the reversed layout that is the top of the stack.
        recyclerView.scrollToPosition(tracks.size() - 1);
    }

    private void initButtons() {
        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new ClearClickListener(this));
        clickButton = findViewById(R.id.btn_click);
        clickButton.setOnClickListener(new ClickFilterListener(this));
        pageViewButton = findViewById(R.id.btn_pageview);
        pageViewButton.setOnClickListener(new PageviewFilterListener(this));
        triggerButton = findViewById(R.id.btn_trigger);
        triggerButton.setOnClickListener(new TriggerFilterListener(this));
        netButton = findViewById(R.id.btn_net);
        netButton.setOnClickListener(new RequestUrlFilterListener(this));
        allButton = findViewById(R.id.btn_all);
        allButton.setOnClickListener(new ShowAllListener(this));
    }
}
