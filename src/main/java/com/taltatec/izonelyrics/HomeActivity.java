/*
 * Builds a ListView from activity_000_titles and, on a tap, loads the class at the same position
 * of activity_000_classes, so the two arrays must stay aligned. Screens start through
 * ActivityLauncher. Any other class is instantiated and asked to run its own intent.
 */
package com.taltatec.izonelyrics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the screens and store links of activity_000_classes under their titles.
 */
public class HomeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.activity_000_titles)));
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The name must be fully qualified for Class.forName to find it.
		String className = getResources().getStringArray(R.array.activity_000_classes)[position];
		try {
			Class<?> target = Class.forName(className);
			if (Activity.class.isAssignableFrom(target)) {
				// Going through the launcher lets the interstitial helper act before the screen
				// appears.
				ActivityLauncher.launch(this, new Intent(this, target));
			} else {
				// Store links are plain classes that open their link themselves.
				target.getMethod("runIntent", Context.class).invoke(target.newInstance(), this);
			}
		} catch (ReflectiveOperationException e) {
			// Every reflective failure becomes an IllegalStateException named after the class.
			// That includes an exception thrown inside runIntent, which arrives wrapped as
			// InvocationTargetException. A store link class therefore needs a public no-argument
			// constructor and a public runIntent(Context).
			throw new IllegalStateException(className, e);
		}
	}
}
