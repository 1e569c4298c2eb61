/*
 * Builds a single-choice list of the plan's days in code and preselects the current day; tapping a
 * row stores that day as current and closes. Rows and days share indices, so a tapped position
 * maps straight back to a day id.
 */
package app.ads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dradatro.android.pullup.pro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The day chooser: lists the training plan's days; the picked day is the one the next session
 * trains.
 */
public class TrainingEntryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TrainingPlanManager plan = TrainingPlanManager.getInstance(this);
        final List<TrainingPlanManager.PlanDay> days = plan.getDays();
        List<String> labels = new ArrayList<>();
        int currentId = plan.getCurrentDay().id;
        // Stays 0, the first row, if no listed day matches the current id.
        int current = 0;
        for (int i = 0; i < days.size(); i++) {
            // Rows show a 1-based number and the sets: {10, 8, 6} prints as "[10, 8, 6]", the
            // regex drops the brackets and spaces, and the commas become dashes, giving "10-8-6".
            labels.add(getString(R.string.training_day_entry, i + 1, Arrays.toString(days.get(i).sets).replaceAll("[\\[\\] ]", "").replace(',', '-')));
            if (days.get(i).id == currentId) {
                current = i;
            }
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        list.setItemChecked(current, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                plan.setCurrentDay(days.get(position).id);
                finish();
            }
        });
        setContentView(list);
    }
}
