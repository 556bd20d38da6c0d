/*
 * Reads the city list once in onCreate and shows each City's cname in a plain list, in the same
 * order. The names list and cities share their indices, so a tapped position maps straight back to
 * its City. That City is returned and the screen closes.
 */
package com.chat.robot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.chat.robot.R;
import com.chat.robot.model.City;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the city that the user lives in from the app's city list (res/raw/cities.json); the choice goes back as
 * result 2 with the City in "data".
 */
public class AddressActivity extends BaseDataActivity {
    public static final int RESULT_CITY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setStatusBarHeiht();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // cities is final so the click lambda can read it. When the resource can't be read this
        // list is empty, and the screen shows no rows.
        final List<City> cities = readCities();
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.getCname());
        }
        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("data", cities.get(position));
            setResult(RESULT_CITY, data);
            finish();
        });
    }

    /**
     * Copies the raw resource into memory 4096 bytes at a time, then parses the whole text as
     * UTF-8 into a JSON array of City. An IOException yields an empty list.
     */
    private List<City> readCities() {
        try (InputStream in = getResources().openRawResource(R.raw.cities)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream. A read may fill fewer than 4096 bytes, so
            // only the first n are written.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return JSON.parseArray(out.toString(StandardCharsets.UTF_8.name()), City.class);
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }
}
