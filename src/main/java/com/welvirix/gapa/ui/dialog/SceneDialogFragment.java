package com.welvirix.gapa.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvirix.gapa.R;
import com.welvirix.gapa.bean.MyToneArchiveBean;
import com.welvirix.gapa.data.Preferences;
import com.welvirix.gapa.ui.adapters.MyToneListAdapter;
import com.welvirix.gapa.ui.fragment.SettingFragment;
import com.welvirix.gapa.ui.presenter.SettingPresenter;

/**
 * My Tone scenes: the three stored slots, of which one is selected, and Load, Save and Delete for
 * it. A slot's adapter position is also its index in Preferences.
 */
public class SceneDialogFragment extends BaseDialogFragment {

    /**
     * Adapter positions 0 to 2 are Preferences slots 0 to 2.
     */
    private static final int NUMBER_OF_ARCHIVES = 3;
    /** Title shown for a slot that holds no tone; the save dialog refuses it as a name. */
    private static final String EMPTY_TITLE = "Empty";

    @BindView(R.id.rv_scene_list) RecyclerView sceneList;
    @BindView(R.id.btn_scene_load) public Button load;
    @BindView(R.id.btn_scene_save) public Button save;
    @BindView(R.id.btn_scene_delete) public Button delete;

    private SettingFragment settingFragment;
    private SettingPresenter presenter;
    private MyToneListAdapter adapter;

    /**
     * The setting page and its presenter are kept as fields: neither fits in an arguments bundle.
     */
    public static SceneDialogFragment newInstance(SettingFragment settingFragment, SettingPresenter presenter) {
        SceneDialogFragment sceneDialogFragment = new SceneDialogFragment();
        sceneDialogFragment.settingFragment = settingFragment;
        sceneDialogFragment.presenter = presenter;
        return sceneDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_scene, container, false);
        ButterKnife.bind(this, view);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_bg_setting_dialog);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new MyToneListAdapter(getContext());
        // The listener is set before the rows are bound, as the adapter requires.
        adapter.setOnItemClickListener(new MyToneListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter tracks the selection itself. A click or long click only refreshes
                // the buttons.
                updateButtons();
            }

            @Override
            public void onItemLongClick(View view, int position) {
                updateButtons();
            }
        });
        sceneList.setLayoutManager(new LinearLayoutManager(getContext()));
        sceneList.setAdapter(adapter);
        initData();

        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // updateButtons enables Load only for a selected slot that holds a tone.
                int position = adapter.getPositionSelected();
                MyToneArchiveBean myTone = adapter.getDataByPosition(position);
                // The detail setting is sent first, then the channel volume and the channel 4 and
                // preset data.
                presenter.updateDetailSettingFrameDataAndSend(myTone.getSettingData());
                presenter.updateCh4AndPresetDataAndSend(myTone.getChVolume(), myTone.getCh4AndPresetData());
                // The slot is passed as text, for example "0" for the first slot.
                settingFragment.changeLoadedSceneText(String.valueOf(position), myTone.getTitle(), myTone.getDate());
                dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingFragment.showSaveDialog(SceneDialogFragment.this);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingFragment.showDeleteAlertDialog(SceneDialogFragment.this);
            }
        });
    }

    public MyToneListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Reloads the three slots from Preferences; a slot that was never saved shows as "Empty".
     */
    public void initData() {
        // Cleared first, so reloading after Save or Delete leaves exactly three rows.
        adapter.clearData();
        for (int i = 0; i < NUMBER_OF_ARCHIVES; i++) {
            MyToneArchiveBean myTone = Preferences.getMyToneArchive(i);
            // A slot with no setting data counts as never saved.
            if (myTone.getSettingData() == null) {
                myTone.setTitle(EMPTY_TITLE);
            }
            adapter.addDataLast(myTone);
        }
    }

    /**
     * The deleted slot is empty now, so only Save stays available for it.
     */
    public void finishDelete() {
        // Save is left as it was.
        load.setEnabled(false);
        delete.setEnabled(false);
    }

    /**
     * Save needs a selected slot; Load and Delete also need a tone stored in it.
     */
    private void updateButtons() {
        int position = adapter.getPositionSelected();
        // A negative position means nothing is selected. The check comes first, so
        // getDataByPosition is never called with it.
        boolean isStored = position >= 0 && adapter.getDataByPosition(position).getSettingData() != null;
        save.setEnabled(position >= 0);
        load.setEnabled(isStored);
        delete.setEnabled(isStored);
    }
}
