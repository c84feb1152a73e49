/*
 * Collects a text, a font file name listed from the assets fonts folder, and a colour. On Done it
 * writes all three into SharedData's static fields before returning RESULT_OK. The caller has to
 * read those fields once the result arrives, because nothing travels in the result intent.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.IOException;

import milarex.photoframe.common.SharedData;

/**
 * Text screen: the text, a font from assets fonts and a colour. Done puts them into SharedData and
 * returns RESULT_OK.
 */
public class ChristmasEditTextActivity extends Activity {

	private static final String FONT_FOLDER = "fonts";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chrisactivity_edit_text);

		final EditText textInput = (EditText) findViewById(R.id.edt_text);
		final Spinner fontSpinner = (Spinner) findViewById(R.id.spn_font);
		final Spinner colorSpinner = (Spinner) findViewById(R.id.spn_color);

		// Starts as an empty array so that a failed asset listing still gives the spinner an
		// adapter, just with no fonts in it.
		String[] fontNames = new String[0];
		try {
			fontNames = getAssets().list(FONT_FOLDER);
		} catch (IOException e) {
			e.printStackTrace();
		}
		fontSpinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, fontNames));

		findViewById(R.id.btn_done).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedData.text = textInput.getText().toString();
				// Stored as a path relative to assets, fonts/ plus the chosen file name. With no
				// fonts listed the selected item is null, and the concatenation yields fonts/null.
				SharedData.fontPath = FONT_FOLDER + "/" + fontSpinner.getSelectedItem();
				// The colour spinner's entries must be strings that Color.parseColor accepts. One
				// it rejects throws here, before any result is set.
				SharedData.textColor = Color.parseColor((String) colorSpinner.getSelectedItem());
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
