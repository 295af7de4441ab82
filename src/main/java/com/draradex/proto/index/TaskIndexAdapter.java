/*
 * Draws one list row per task, with a circular progress graph, a day count, an amount, a status
 * line and a button, all chosen by where today falls against the task's start and end. Each
 * getView opens a DBHandler to read today's done and expected amounts, or the total done amount,
 * and closes it before returning. Rows are reused through a view holder stored in the view's tag.
 * During the active period the button gets a CheckOnClick, which opens CustomInputDialog with the
 * task id, position, row view and this adapter packed in a map. Before the start or after the end
 * the button only shows a toast, and every click is first recorded as a MotionVO.
 */
package com.draradex.proto.index;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draradex.proto.R;
import com.draradex.proto.db.DBHandler;
import com.draradex.proto.lib.Allot;
import com.draradex.proto.model.Task;
import com.draradex.proto.show.ProgressWheel;
import com.draradex.proto.view.CustomInputDialog;
import com.flurry.android.FlurryAgent;
import com.urqa.clientinterface.URQAController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.cerberus.event.collection.MotionCollector;
import org.cerberus.evnetlistener.ListItemOnClickFactory;
import org.cerberus.scenario.MotionVO;

public class TaskIndexAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list by reference, and getCount and getItem read it directly.
	 */
	private List<Task> mTasks;
	private Context mContext;
	private LayoutInflater mInflater;

	public TaskIndexAdapter(Context context, ArrayList<Task> tasks) {
		this.mContext = context;
		this.mTasks = tasks;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mTasks.size();
	}

	@Override
	public Object getItem(int position) {
		return mTasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the task id, so it follows list order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final TaskIndexViewHolder viewHolder;
		final View view;
		Task task = mTasks.get(position);
		// A new connection is opened for every row drawn and closed at the end of getView.
		DBHandler db = new DBHandler(mContext);
		db.open();
		// With no recycled row, task_row is inflated and its children are cached in a holder, so
		// reused rows skip findViewById.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.task_row, parent, false);
			viewHolder = new TaskIndexViewHolder();

			// 今日追加ボタン
			viewHolder.addtoday_iv = (ImageView) view
					.findViewById(R.id.addtoday_iv);
			// 内容
			viewHolder.title_tv = (TextView) view.findViewById(R.id.title_tv);
			viewHolder.date_tv = (TextView) view.findViewById(R.id.date_tv);

			viewHolder.amount_tv = (TextView) view
					.findViewById(R.id.amount_tv);
			viewHolder.overjudge_tv = (TextView) view
					.findViewById(R.id.overjudge_tv);

			// プログレス
			viewHolder.taskIndexCircleGraph = (ProgressWheel) view
					.findViewById(R.id.taskIndexCircleGraph);
			view.setTag(viewHolder);

		} else {
			view = convertView;
			// Every branch below resets texts, graph values and the click listener, because a
			// recycled row still carries the previous task's state.
			viewHolder = (TaskIndexViewHolder) view.getTag();
		}

		if (task != null) {
			viewHolder.title_tv.setText(task.getTitle());

			long startDate = task.getStartTime();
			long endDate = task.getEndTime();
			// Today is formatted with Allot.sdf and parsed as a number, and the checks against
			// start and end are numeric, so those times must be stored in that same numeric form.
			long toDay = Long.parseLong(Allot.sdf.format(Calendar.getInstance()
					.getTime()));
			/* 今日の日付が開始日より前 */
			if (toDay < startDate) {

				// Before the start the graph is cleared, the date line counts days from today to
				// the start, and the amount shows the task's whole range.
				viewHolder.taskIndexCircleGraph.setProgress(0);
				viewHolder.taskIndexCircleGraph.setOverProgress(0);
				viewHolder.taskIndexCircleGraph
						.setText("", -1);
				viewHolder.date_tv.setText("" + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u6e72\uaccc\ufffd\ufffd\uf9de\ufffd "
						+ Allot.getDiffDayCount(toDay + "",
								startDate + "") + "\ufffd\ufffd\ufffd \ufffd\ufffd\u2465\ufffd\ufffd\ufffd\ufffd\ub4ec\ufffd\ufffd\ufffd\ufffd\ufffd.");
				viewHolder.amount_tv.setText("" + task.getRange());
				viewHolder.overjudge_tv.setText("");

				// 今日追加クリックで通知
				viewHolder.addtoday_iv
						.setOnClickListener(ListItemOnClickFactory
								.newInstance(
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", v.getResources().getResourceEntryName(v.getId())));
												Toast.makeText(
														mContext,
														"\ufffd\ufffd\ufffd\uf9de\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\uf9de\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ub4ec\ufffd\ufffd\ufffd\ufffd\ufffd.",
														Toast.LENGTH_SHORT)
														.show();
											}
										}, position, parent));

			} else if (toDay >= startDate && toDay <= endDate) {
				// 今日の完了量と目標量
				int todayDoneAmount = db.getTodayDoneAmount(task.getId());
				// Both amounts are for today only and come from the database for this task.
				int todayExpectAmount = db.getTodayExpectAmount(task.getId());

				// サークルグラフ更新
				if (todayExpectAmount == 0 && todayDoneAmount == 0) {
					// With nothing expected and nothing done, the graph is empty and labelled
					// "0/0".
					viewHolder.taskIndexCircleGraph.setProgress(0);
					viewHolder.taskIndexCircleGraph.setText(todayDoneAmount
							+ "/" + todayExpectAmount, -1);
					viewHolder.taskIndexCircleGraph.setOverProgress(0);
					// 完了||未完（超過達成）
				} else if ((todayDoneAmount != 0 && todayExpectAmount != 0)
						|| (todayDoneAmount == 0 && todayExpectAmount != 0)) {

					try {
						// 超過達成
						if (360 * (todayDoneAmount / todayExpectAmount) >= 360) {
							viewHolder.taskIndexCircleGraph.setProgress(360);
							viewHolder.taskIndexCircleGraph
									.setOverProgress((int) (360 * (((float) (todayDoneAmount - todayExpectAmount)) / todayExpectAmount)));
							viewHolder.taskIndexCircleGraph
									.setText(todayDoneAmount + "/"
											+ todayExpectAmount,
											-1);

						} else if (todayDoneAmount == 0) {
							// 未完
							viewHolder.taskIndexCircleGraph.setProgress(0);
							viewHolder.taskIndexCircleGraph.setText(
									todayDoneAmount + "/" + todayExpectAmount,
									-1);
							viewHolder.taskIndexCircleGraph.setOverProgress(0);
						} else {
							// A partial day is measured as a share of 360, e.g. done 3 of expected
							// 4 gives 270.
							viewHolder.taskIndexCircleGraph
									.setProgress((int) (360 * (((float) todayDoneAmount) / todayExpectAmount)));
							viewHolder.taskIndexCircleGraph
									.setText(todayDoneAmount + "/"
											+ todayExpectAmount,
											-1);
							viewHolder.taskIndexCircleGraph.setOverProgress(0);
						}
						// 0div対策
					} catch (ArithmeticException ex) {
						Log.d("TaskIndexActivity", "divided by zero.");
					}

				} else if (todayExpectAmount == 0 && todayDoneAmount != 0) {

					// With no target for today, done is measured against a fixed base of 100: done
					// 50 gives 180.
					viewHolder.taskIndexCircleGraph
							.setProgress((int) (360 * (((float) todayDoneAmount) / 100)));
					viewHolder.taskIndexCircleGraph.setText(todayDoneAmount
							+ "/" + todayExpectAmount, -1);
					viewHolder.taskIndexCircleGraph.setOverProgress(0);
					// Done 150 gives 150/100 = 1, so the overflow becomes 360 * 50/100 = 180,
					// while progress was already set to 540 above.
					if (360 * (todayDoneAmount / 100) >= 360) {
						viewHolder.taskIndexCircleGraph
								.setOverProgress((int) (360 * (((float) (todayDoneAmount - 100)) / 100)));
					}
				}

				// 本日追加機能
				viewHolder.addtoday_iv
						.setOnClickListener(ListItemOnClickFactory.newInstance(new CheckOnClick(
										task.getId(), position, view,
										TaskIndexAdapter.this), position,
								parent));
				// The day count here runs from the start to today, the reverse order of the
				// before-start branch.
				viewHolder.date_tv.setText(Allot.getDiffDayCount(startDate + "",
						toDay + "") + "\ufffd\ufffd\uc1f1\u338f");

				// Expected 5 and done 3 leave 2, shown with the first status text; done 7 gives
				// -2, shown as 2 with the second text.
				int differentAmount = todayExpectAmount - todayDoneAmount;
				if (differentAmount >= 0) {
					viewHolder.amount_tv.setText(differentAmount + "");
					viewHolder.overjudge_tv.setText(task.getUnit() + " \ufffd\ufffd\u2465\ufffd\ufffd\ufffd\ufffd\ub4ec\ufffd\ufffd\ufffd\ufffd\ufffd.");

				} else {
					viewHolder.amount_tv
							.setText((differentAmount * -1) + "");
					viewHolder.overjudge_tv.setText(task.getUnit()
							+ " \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ub4ec\ufffd\ufffd\ufffd\ufffd\ufffd.");
				}
			} else if (toDay > endDate) {
				viewHolder.taskIndexCircleGraph.setProgress(0);
				viewHolder.taskIndexCircleGraph.setOverProgress(0);
				viewHolder.taskIndexCircleGraph
						.setText("", -1);
				viewHolder.date_tv.setText("\uf9cd\ufffd\u5a9b\ufffd\ufffd\ufffd\ufffd\uf9de\ufffd\u5a9b\ufffd \uf9de\ufffd\ufffd\ufffd\u044a\ufffd\ub4ec\ufffd\ufffd\ufffd\ufffd\ufffd.");
				// After the end, remaining is the task's range minus the total done over all days,
				// and zero or less shows "0".
				int remainingAmount = task.getRange()- db.getDoneAmount(task.getId());
				db.close();
				if (remainingAmount > 0) {
					viewHolder.amount_tv.setText(remainingAmount + "");
					viewHolder.overjudge_tv.setText("\u5a9b\ufffd \ufffd\ufffd\u2465\ufffd\ufffd\ufffd\ufffd\ub4ec\ufffd\ufffd\ufffd\ufffd\ufffd.");

				} else {
					viewHolder.amount_tv.setText("0");
					viewHolder.overjudge_tv.setText("\uf9cf\u2464\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ub4ec\ufffd\ufffd\ufffd\ufffd\ufffd.");
				}
				// After the end the button only shows a toast and opens no dialog.
				viewHolder.addtoday_iv
						.setOnClickListener(ListItemOnClickFactory.newInstance(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", v.getResources().getResourceEntryName(v.getId())));
										Toast.makeText(mContext,
												"\uf9cd\ufffd\u5a9b\ufffd\ufffd\ufffd\ufffd\uf9de\ufffd\u5a9b\ufffd \uf9de\ufffd\ufffd\ufffd\u044a\ufffd\ub4ec\ufffd\ufffd\ufffd\ufffd\ufffd.",
												Toast.LENGTH_SHORT).show();
									}
								}, position, parent));

			}
		}
		// Closes the connection on every path, including rows whose task is null.
		db.close();
		return view;
	}

	/**
	 * Inner class, so the dialog gets the outer adapter's context along with the ids and views
	 * needed to refresh the row.
	 */
	public class CheckOnClick implements View.OnClickListener {
		private long taskId;
		private int position;
		private View convertView;
		private BaseAdapter adapter;

		public CheckOnClick(long taskId, int position, View convertView,
				BaseAdapter adapter) {
			super();
			this.taskId = taskId;
			this.position = position;
			this.convertView = convertView;
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			// The click is recorded, then an analytics event and a breadcrumb are logged, and only
			// then is the dialog opened.
			MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", v.getResources().getResourceEntryName(v.getId())));
			FlurryAgent.logEvent("Task Index Check");
			URQAController.leaveBreadcrumb();
			// The dialog receives its inputs by these string keys, so the key names and value
			// types here are what it reads.
			HashMap<String, Object> obj = new HashMap<String, Object>();
			obj.put("context", mContext);
			obj.put("taskId", taskId);
			obj.put("convertView", convertView);
			obj.put("position", position);
			obj.put("adapter", adapter);
			Dialog customDialog = new CustomInputDialog(obj);
			customDialog.show();
		}

	}

}
