// Stand-in for the Pix image picker (com.fxn.pix.Pix), written for this app's calls: no registry
// serves Pix. A screen listing the image files in the device's pictures folder; tapping files picks
// them, and once the options' count is reached it returns RESULT_OK with their paths under
// IMAGE_RESULTS. Register it in the manifest as activity com.fxn.pix.Pix.
package com.fxn.pix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Pix extends Activity {

    public static final String IMAGE_RESULTS = "image_results";
    private static final String OPTIONS = "options";

    private Options options;
    private final ArrayList<String> selected = new ArrayList<>();

    public static void start(Activity context, Options options) {
        Intent intent = new Intent(context, Pix.class);
        intent.putExtra(OPTIONS, options);
        context.startActivityForResult(intent, options.getRequestCode());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = (Options) getIntent().getSerializableExtra(OPTIONS);
        setRequestedOrientation(options.getScreenOrientation());
        selected.addAll(options.getPreSelectedUrls());

        final List<String> paths = new ArrayList<>();
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
        Collections.sort(paths);

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(paths.get(position));
            }
        });
        setContentView(list);
    }

    /** A tap picks a file, or unpicks it when picked already; reaching the count returns the picks. */
    private void pick(String path) {
        if (!selected.remove(path)) {
            selected.add(path);
        }
        if (selected.size() >= options.getCount()) {
            Intent data = new Intent();
            data.putStringArrayListExtra(IMAGE_RESULTS, new ArrayList<>(selected));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private static void collectImages(File folder, List<String> paths) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectImages(file, paths);
                continue;
            }
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
