/*
 * Provides a screen of on/off switches whose state is stored as marker files in a cache subfolder.
 * OptionAdapter binds each row: binding checks whether the option's file exists, and toggling the
 * switch creates or deletes that file. Turning on the testSvip option also sends a successful pay
 * result to SubscribeManager.
 */
package com.seltatix.astrology.zodiac.palmistry.subscribe;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.ui.subscribe.SubscribeManager;
import com.psychic.love.test.fortune.teller.R;

import java.io.File;
import java.io.FileOutputStream;

public class MockSubscribeActivity extends AppCompatActivity {

    /**
     * Built once when the class loads, so App.getInstance() must already return an instance at
     * that point. The trailing separator makes this a folder path.
     */
    static final String mockDirPath = App.getInstance().getCacheDir().getPath() + File.separator + "mock_setting" + File.separator;

    RecyclerView recyclerView;

    /**
     * Each key also serves as the marker file name, and the label is the text shown in the row.
     */
    private MockOption[] mockOptions = { new MockOption("mockEnable", "启用模拟设置"), new MockOption("testSvip", "模拟订阅")};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mock_subscribe);
        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);

        OptionAdapter adapter = new OptionAdapter(this);
        adapter.setOptions(mockOptions);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 是否有模拟flag
     */
    private static boolean hasMockFlag(final String key) {
        // An option counts as on exactly when its file exists; the file's contents are never read.
        return (new File(mockDirPath, key)).exists();
    }

    /**
     * 删除模拟flag
     */
    private static void removeMockFlag(final String key) {
        (new File(mockDirPath, key)).delete();
    }

    /**
     * 设置模拟flag
     */
    private static void setMockFlag(final String key) {
        // 创建文件实际上是写入时
        try {
            // The cache subfolder is created on first use, because FileOutputStream fails when the
            // parent folder is missing.
            File mockFlag = new File(mockDirPath, key);
            File parentDir = mockFlag.getParentFile();
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(mockFlag);
            // A single byte is written, since only the file's existence matters to hasMockFlag.
            fileOutputStream.write(97);
            fileOutputStream.close();
            // Only the subscription option reports a pay result, and only after its flag file has
            // been written.
            if (key.equals("testSvip")) {
                SubscribeManager.getInstance().sendPayResult(true, "1");
            }
        } catch (Exception e) {
            // Any failure is only printed, so the switch stays on even when no flag file exists
            // and no pay result was sent.
            e.printStackTrace();
        }
    }

    static class MockOption {
        public String key;
        public String label;

        public MockOption(String key, String label) {
            this.key = key;
            this.label = label;
        }
    }

    /**
     * One adapter acts as the checked-change listener for every row's switch and finds the row
     * through a position tag stored on the switch.
     */
    static class OptionAdapter extends RecyclerView.Adapter implements CompoundButton.OnCheckedChangeListener {

        Context context;
        MockOption[] options;
        LayoutInflater inflater;

        public OptionAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void setOptions(MockOption[] options) {
            this.options = options;
        }

        public OptionViewHolder inflateItemView(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.mock_option_item, parent, false);
            OptionViewHolder viewHolder = new OptionViewHolder(view);
            viewHolder.enableSwitch.setOnCheckedChangeListener(this);
            return viewHolder;
        }

        public void bindItemView(OptionViewHolder holder, int position) {
            MockOption option = options[position];
            holder.title.setText(option.label);

            // The tag is set before setChecked because a checked change runs onCheckedChanged,
            // which reads this tag to pick the option.
            holder.enableSwitch.setTag(R.id.position_id, position);

            boolean on = MockSubscribeActivity.hasMockFlag(option.key);
            // Because the listener is attached, a state change here also runs onCheckedChanged,
            // which writes or deletes the flag to match the state just read.
            holder.enableSwitch.setChecked(on);
        }

        @Override
        public int getItemCount() {
            // Shows zero rows until setOptions has been called.
            return options == null ? 0 : options.length;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // 记录模拟flag
            int position = (int) compoundButton.getTag(R.id.position_id);
            // Relies on bindItemView having tagged this switch before any toggle.
            MockOption option = options[position];

            if (checked) {
                MockSubscribeActivity.setMockFlag(option.key);
            } else { // 删除模拟设置
                MockSubscribeActivity.removeMockFlag(option.key);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates OptionViewHolder instances.
            bindItemView((OptionViewHolder) holder, position);
        }

    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        Switch enableSwitch;

        public OptionViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
            enableSwitch = itemView.findViewById(R.id.sw_enable);
        }
    }
}
