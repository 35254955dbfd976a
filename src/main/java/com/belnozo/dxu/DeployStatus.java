/*
 * Shows deployment progress that arrives as intent extras: an overall progress bar, a message line
 * and a list with one row per task. Each intent, whether from launch or from onNewIntent, is
 * decoded into a task number, task count, action code and progress. The bar, the per-task lists
 * taskArr and progArr, and the adapter rows are then updated together. The two lists and the
 * adapter stay index-aligned, with task n at index n-1 and task 0 sharing index 0. Actions 0 and 1
 * start a 30-second timeout that marks the latest row with that action as failed, unless a
 * progress of -1 or 100 for such an action arrives first.
 */
package com.belnozo.dxu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.PairAdapter;

import java.util.ArrayList;

public class DeployStatus extends Activity {

	ProgressBar progressCurrent = null;

	ProgressBar progressDone = null;

	TextView txtComplete = null;

	ListView listStatus = null;

	PairAdapter listAdapter;

	/**
	 * Action code per task at index task-1; -1 marks a placeholder row created to fill a gap.
	 */
	ArrayList<Integer> taskArr;

	/**
	 * Progress per task, aligned with taskArr; placeholder rows start at 100.
	 */
	ArrayList<Integer> progArr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_status);
		progressCurrent = (ProgressBar) this.findViewById(R.id.progressCurrent);
		progressDone = (ProgressBar) this.findViewById(R.id.progressDone);
		txtComplete = (TextView) this.findViewById(R.id.txtComplete);
		listStatus = (ListView) this.findViewById(R.id.listStatus);

		listAdapter = new PairAdapter(this,
				android.R.layout.simple_list_item_1);
		listStatus.setAdapter(listAdapter);

		taskArr = new ArrayList<Integer>();
		progArr = new ArrayList<Integer>();

		progressDone.getProgressDrawable().setColorFilter(Color.GREEN,
				PorterDuff.Mode.SRC_IN);

	}

	@Override
	protected void onResume() {
		super.onResume();

		handleStatusAction(getIntent());
		// Clearing the stored intent keeps the same extras from being applied again on the next
		// resume. onNewIntent handles its intent directly and clears the stored one, so the
		// following onResume finds null.
		setIntent(null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		handleStatusAction(intent);
		setIntent(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void handleStatusAction(Intent intent) {
		// Intents without an "Action" extra, including the null left by setIntent(null), are
		// ignored.
		if (intent == null || intent.hasExtra("Action") == false)
			return;

		int action = intent.getIntExtra("Action", -1);
		int progress = intent.getIntExtra("Progress", -1);
		// A missing Task or TaskCount defaults to 0, the single-step case; a missing Progress
		// defaults to -1, which reads as failure.
		int task = intent.getIntExtra("Task", 0);
		int taskCount = intent.getIntExtra("TaskCount", 0);
		handleStatusAction(task, taskCount, action, progress);

		if (intent.hasExtra("Message")) {
			// The message is appended to the task's row label, or to txtComplete when the list has
			// no rows.
			PairAdapter.Pair p = status(task);
			String msgHead = getString(R.string.with_messages) + ":\n";
			String msg = msgHead + intent.getStringExtra("Message");
			if (p == null)
				txtComplete.setText(txtComplete.getText() + "\n" + msg);
			else
				updateStatus(task, p.first + "\n" + msg, p.second);
		}
	}

	private void handleStatusAction(int task, int taskCount, int action,
			int progress) {
		// A task or count of -1 is treated like 0.
		if (task == -1)
			task = 0;
		if (taskCount == -1)
			taskCount = 0;

		// The progress is clamped to -1..100 before the bar and the list are updated; -1 is a
		// failure.
		progress = translateProgress(progress);

		// Progress 100 on any task switches the bar to the completed state, whatever the task
		// number.
		if (progress == 100) {
			setTaskComplete();
		} else if (task == 0) {
			setTaskProgress(1, 1, progress, actionString(action));
		} else {
			setTaskProgress(task, taskCount, progress,
					String.format("Task %d of %d: %s", task, taskCount,
							actionString(action)));
		}

		// The first task of a multi-task run starts a fresh list: task 1 of 3 clears earlier rows,
		// while task 2 of 3 keeps them.
		if (task <= 1 && taskCount > 1) {
			taskArr.clear();
			progArr.clear();
			listAdapter.clear();
		}

		updateStatus(task, action, progress);

		// handle waiting for Wi-Fi activation or pairing
		if (action == 0 || action == 1) {
			handleWaitForAction(progress, action);
		}
	}

	/**
	 * Task n maps to row n-1, and task 0 or below maps to row 0; the result is null only when the
	 * list is empty.
	 */
	private PairAdapter.Pair status(int task) {
		if (listAdapter.isEmpty() == false) {
			if (task <= 0)
				task = 0;
			else
				task = task - 1;
			return listAdapter.getItem(task);
		}
		return null;
	}

	/**
	 * A null first or second leaves that half unchanged; the row is removed and reinserted at the
	 * same index.
	 */
	private void updateStatus(int task, String first, String second) {
		PairAdapter.Pair p = status(task);
		if (p != null) {
			listAdapter.remove(p);
			if (first != null)
				p.first = first;
			if (second != null)
				p.second = second;
			insertStatus(task, p);
		}
	}

	/**
	 * Missing rows up to the task number are created first. For example, task 3 arriving on an
	 * empty list creates rows 1 to 3 with action -1 and progress 100, then overwrites row 3 and
	 * recolors it.
	 */
	@SuppressLint("DefaultLocale")
	private void updateStatus(int task, int action, int progress) {
		// Create up to the task count
		while (taskArr.size() < task)
			addStatus(-1, 100);

		String first = "";

		// Set the 0-index status
		if (task == 0) {
			// Create one if needed
			if (taskArr.size() == 0)
				addStatus(-1, 100);

			taskArr.set(0, action);
			progArr.set(0, progress);
			first = String.format("%s", actionString(action));
		} else {

			taskArr.set(task - 1, action);
			progArr.set(task - 1, progress);
			first = String.format("%d: %s", task, actionString(action));
		}

		String second = progressString(progress);

		updateStatus(task, first, second);
		setStatusBg(task, progress);
	}

	private void insertStatus(int task, PairAdapter.Pair p) {
		if (task == 0)
			listAdapter.insert(p, 0);
		else
			listAdapter.insert(p, task - 1);
	}

	/**
	 * Adds an aligned entry to both lists and the adapter; the label number is the new list size,
	 * so the n-th added row reads "n: ...".
	 */
	private void addStatus(int action, int progress) {
		taskArr.add(action);
		progArr.add(progress);

		String first = String.format("%d: %s", taskArr.size(),
				actionString(action));
		String second = progressString(progress);
		PairAdapter.Pair p = new PairAdapter.Pair(first, second);
		listAdapter.add(p);
	}

	private String actionString(int action) {
		switch (action) {
		case 2:
			return getString(R.string.config_status);
		case 5:
			return getString(R.string.install_status);
		case 4:
			return getString(R.string.plugin_status);
		case 0:
			return getString(R.string.wifi_status);
		case 1:
			return getString(R.string.pairing_status);
		case 3:
			return getString(R.string.update_status);
		case -1:
			return "Unknown";
		default:
			return getString(R.string.unknown_status);
		}
	}

	/**
	 * Out-of-range values give a fixed error text; 0 and every value from 1 to 99 read as started.
	 */
	private String progressString(int progress) {
		if (progress > 100 || progress < -1)
			return "Progress value error";
		switch (progress) {
		case 100:
			return getString(R.string.deployment_done);

		case -1:
			return getString(R.string.deployment_failed);

		case 0:
		default:
			return getString(R.string.deployment_started);
		}
	}

	/**
	 * Only the progress half of the row is colored: red for -1, green for 100, and 0 (transparent)
	 * otherwise.
	 */
	private void setStatusBg(int task, int progress) {
		PairAdapter.Pair p = status(task);
		if (p == null)
			return;

		switch (progress) {

		case -1:
			p.secondColor = Color.RED;
			break;

		case 100:
			p.secondColor = Color.GREEN;
			break;

		default:
			p.secondColor = 0;
			break;
		}
	}

	private void setTaskComplete() {
		progressDone.setVisibility((View.VISIBLE));
		progressCurrent.setProgress(progressCurrent.getMax());
		txtComplete.setText(getString(R.string.deployment_complete));
	}

	private void setTaskProgress(int task, int taskCount, int progress,
			String message) {

		// Each task gets an equal slice of the bar. For example, with a max of 100, 4 tasks and
		// progress 50 on task 3, the bar shows 2*25 + 12 = 62. A taskCount below the task counts
		// as the task.
		int taskMax = progressCurrent.getMax() / Math.max(taskCount, task);

		int taskCurrent = (progress * taskMax) / 100;

		progressDone.setVisibility((View.INVISIBLE));
		progressCurrent.setProgress(((task - 1) * taskMax) + taskCurrent);
		txtComplete.setText(message);
	}

	/**
	 * Only -1 and 100 end a wait; any value in between restarts the timer.
	 */
	private void handleWaitForAction(int progress, int timedAction) {
		if (progress > 100 || progress < -1)
			return;

		switch (progress) {
		case -1:
		case 100:
			onWaitForActionComplete();
			break;

		default:
			onWaitForAction(timedAction);
			break;
		}
	}

	/**
	 * A Handler built without a Looper uses the creating thread's looper, here the activity's main
	 * thread.
	 */
	private Handler fnHandler = new Handler();
	private TimeoutRunnable fnTimeout = new TimeoutRunnable(this);

	private void onWaitForAction(int timedAction) {
		fnHandler.removeCallbacks(fnTimeout);
		fnTimeout.timedAction = timedAction;
		// Each in-progress update removes the pending timeout before posting a new one, so the 30
		// seconds count from the latest update.
		fnHandler.postDelayed(fnTimeout, 30000L);
	}

	private void onWaitForActionComplete() {
		fnHandler.removeCallbacks(fnTimeout);
		LocalStorage.setWaitingForPairing(this, false);
	}

	private void setTimedOut(int timedAction) {
		if (taskArr.isEmpty())
			return;

		// Searches from the last row back, so the most recent task with this action is marked
		// failed, which also turns it red, and gets the timed-out text appended.
		for (int i = taskArr.size() - 1; i >= 0; --i) {
			if (taskArr.get(i) == timedAction) {

				// The loop index is 0-based; the task number is 1-based, 0 for a single step.
				int task = taskArr.size() > 1 ? i + 1 : 0;
				updateStatus(task, timedAction, -1);

				PairAdapter.Pair p = status(task);

				if (p != null)
					updateStatus(task,
							p.first + "\n" + getString(R.string.timed_out),
							p.second);

				LocalStorage.setWaitingForPairing(this, false);

				return;
			}
		}
	}

	/**
	 * Values below -1 become 0 and values above 100 become 100; for example, -5 gives 0 and 150
	 * gives 100.
	 */
	private int translateProgress(int progress) {
		if (progress < -1)
			return 0;

		if (progress > 100)
			return 100;

		return progress;
	}

	/**
	 * timedAction is set by onWaitForAction before each post and read when the delay expires.
	 */
	private static class TimeoutRunnable implements Runnable {
		int timedAction = 0;

		DeployStatus activity;

		public TimeoutRunnable(DeployStatus activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			this.activity.setTimedOut(timedAction);
		}
	}
}
