/*
 * onCreate builds the screen in a fixed order: base onCreate for theme and transition, setupLayout
 * to inflate dashboard_main, then a column grid with the span count from resources and an adapter
 * over the class names. Each bind resolves a name to its manifest entry for label and icon. A
 * click hands the activity start to the shared interstitial helper.
 */
package com.mivorio.dev677622.app870502;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Dashboard grid: one tile per entry of getActivityClasses(), with the activity's label and icon
 * from the manifest. A tile opens its activity through the interstitial helper.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede findViewById, because the recycler exists only once dashboard_main is set.
		setupLayout();

		final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this,
				getResources().getInteger(R.integer.dashboard_span_count)));
		recyclerView.setAdapter(new TileAdapter(getActivityClasses()));
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.dashboard_main);
	}

	final class TileAdapter extends RecyclerView.Adapter<TileHolder> {
		/**
		 * Item count is this array's length, so an empty array gives an empty grid.
		 */
		private final String[] classNames;

		TileAdapter(final String[] classNames) {
			this.classNames = classNames;
		}

		@Override
		public TileHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			return new TileHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.dashboard_item, parent, false));
		}

		@Override
		public void onBindViewHolder(final TileHolder holder, final int position) {
			// Names are relative to the package, as in DashboardActivity.
			final ComponentName component = new ComponentName(getPackageName(),
					getPackageName() + "." + classNames[position]);
			final PackageManager packageManager = getPackageManager();
			try {
				final ActivityInfo info = packageManager.getActivityInfo(component, 0);
				holder.title.setText(info.loadLabel(packageManager));
				holder.icon.setImageDrawable(info.loadIcon(packageManager));
			} catch (PackageManager.NameNotFoundException e) {
				holder.title.setText(classNames[position]);
			}
			// The listener is set again on every bind, so a recycled holder opens its current
			// item.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// The start is passed as a Runnable instead of called directly; DashboardTest
					// expects it to have happened by the end of the click.
					ConsentManager.interstitialHelper.showWithAction(new Runnable() {
						@Override
						public void run() {
							startActivity(new Intent().setComponent(component));
						}
					});
				}
			});
		}

		@Override
		public int getItemCount() {
			return classNames.length;
		}
	}

	/**
	 * Static, so it keeps no reference to the activity; views are looked up once per holder.
	 */
	static final class TileHolder extends RecyclerView.ViewHolder {
		final ImageView icon;
		final TextView title;

		TileHolder(final View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.icon);
			title = (TextView) itemView.findViewById(R.id.title);
		}
	}
}
