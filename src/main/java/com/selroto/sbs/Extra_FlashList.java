/*
 * Shows a one-column grid of installed launcher activities whose package is in allowedPackages,
 * sorted by display label, and starts whichever one is tapped. onCreate sets the layout and calls
 * initViews. initViews fetches the PackageManager before loadFilteredApps queries and filters
 * launcher activities into filteredApps. That same list object is handed to AppListAdapter, so a
 * grid position indexes both the drawn rows and the entry that onItemClick reads to build an
 * explicit intent.
 */
package com.selroto.sbs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity is its own item-click listener, so grid taps arrive in onItemClick below.
 */
public class Extra_FlashList extends Activity implements AdapterView.OnItemClickListener {

	// 需要显示的应用包名列表
	private static final String[] allowedPackages = { 
		"com.gxy.autolayout",
			"air.com.selroto.bisi",// 笔试题库
			"air.com.selroto.DiYaoJiShulx",
			"air.com.selroto.LxDianChuChan",
			"air.com.selroto.XiWei",
			"air.com.selroto.DongMaiCaiXueLianXie",// 动脉采血练习
			"air.com.selroto.LxJPSJDCJLF", // 经皮神经电刺激疗法
			"air.jingmaikaohe2",
			"air.com.selroto.JingMaiShuYeBengks",
			"air.com.selroto.JingMaiShuYe",
			"air.com.selroto.LxJMLZZ",
			"air.com.selroto.JingMaiZhuShe",
			"air.com.selroto.XiTanls",
			"air.com.selroto.KouFuGeiYaoFa", // 口服给药法
			"air.com.selroto.kouqianghuli", // 口腔护理
			"air.com.selroto.MiBiShiPangGuangChongXi",
			"air.com.selroto.NvXingDaoNiao",
			"air.com.selroto.PiNeiZhuShe",
			"air.com.selroto.PiShiYePeiZhilx",
			"air.com.selroto.PiXiaZhuShe",
			"air.com.selroto.LxQGCGXT",
			"air.com.selroto.LxQGQKXT",
			"air.com.selroto.RenShengJianCha",
			"air.com.selroto.WuJunJiShu",
			"air.com.selroto.BiDaoGuanXiYanglianxi",
			"air.com.selroto.XueTangJianCelx",
			"air.xueyacheliang",
			"air.com.selroto.ZhuSheBeng", // 注射泵
			"air.com.selroto.jingmaicaixuelx",
			"air.com.selroto.PiXiaZhuShelx",
			"air.com.selroto.PiNeiZhuShelx",
			"air.com.selroto.JingMaiZhuShelx",
			"air.com.selroto.JingMaiShuYelx",
			"air.com.selroto.bisi", // 笔试题库
			
			"air.com.selroto.DiYaoJiShuks",
			"air.com.selroto.KsDianChuChan",
			"air.com.selroto.XiWei",
			"air.com.selroto.DongMaiCaiXueKaoShi", // 动脉采血考试
			"air.com.selroto.KsJPSJDCJLF",
			"air.com.selroto.JingMaiCaiXue",
			"air.com.selroto.KsJMLZZ",
			"air.com.selroto.JingMaiShuYeBengks",
			"air.com.selroto.JingMaiShuYe",
			"air.com.selroto.JingMaiZhuShe",
			"air.com.selroto.XiTanks",
			"air.com.selroto.KouFuGeiYaoFa", // 口服给药法
			"air.com.selroto.kouqianghuli", // 口腔护理
			"air.com.selroto.MiBiShiPangGuangChongXi",
			"air.com.selroto.NvXingDaoNiao",
			"air.com.selroto.PiNeiZhuShe",
			"air.com.selroto.pishiyeks",
			"air.com.selroto.PiXiaZhuShe",
			"air.com.selroto.KsQGCGXT",
			"air.com.selroto.KsQGQKXT",
			"air.com.selroto.RenShengJianCha",
			"air.com.selroto.WuJunJiShu",
			"air.com.selroto.BiDaoGuanXiYangkaoshi",
			"air.com.selroto.XueTangJianCeks",
			"air.xueyacheliang",
			"air.com.selroto.ZhuSheBeng", // 注射泵
			"air.com.selroto.jingmaicaixueks",
			"air.com.selroto.PiXiaZhuSheks",
			"air.com.selroto.PiNeiZhuSheks",
			"air.com.selroto.JingMaiZhuSheks",
			"air.com.selroto.JingMaiShuYeks",
            };
	
	// 可运行的应用信息的列表
	private List<ResolveInfo> launchableApps;	
	// PackageManager
	private PackageManager packageManager;
	// GridView
	private GridView appGrid;
	// 标准应用活动
	private Context context;
	// 过滤后的可运行应用列表 
	private List<ResolveInfo> filteredApps = new ArrayList<ResolveInfo>();
	
	//加载应用列表
	private void loadFilteredApps() {
		// A MAIN intent with no data plus the LAUNCHER category matches the entry activities a
		// home screen would list.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Results come one per activity, not per package, so an allowed package exposing two
		// launcher activities contributes two rows.
		launchableApps = packageManager.queryIntentActivities(mainIntent, 0);
		for (ResolveInfo appInfo : launchableApps) {
			// 按包名过滤
			String packageName = appInfo.activityInfo.packageName;
			// Linear scan of the array for each result. For example, air.xueyacheliang is listed
			// twice, but matching stops at its first occurrence.
			for (int i = 0; i < allowedPackages.length; i++) {
				if (allowedPackages[i].equals(packageName)) {
					filteredApps.add(appInfo);
					// 列表中有重复的包名，每个应用只添加一次
					break;
				}
			}
		}
		// 按名称排序
		Collections.sort(filteredApps, new ResolveInfo.DisplayNameComparator(packageManager));
	}
	
	/**
	 * Order matters here: packageManager must be set before loadFilteredApps queries it. getView
	 * also reads the same field to draw icons and labels.
	 */
	private void initViews(){
		context = this;
		packageManager = getPackageManager();
		// findViewById only finds the grid because onCreate calls setContentView before initViews.
		appGrid = (GridView) findViewById(R.id.gv_flashlist);		
		// 加载用户的应用
		loadFilteredApps();
		// 使用列表数据初始化应用适配器
		AppListAdapter adapter = new AppListAdapter(context, filteredApps);
		// The adapter stores this exact list reference, so adapter positions and the indices used
		// in onItemClick always refer to the same entries.
		appGrid.setAdapter(adapter);	
		// Forces one column, making the grid lay out as a vertical list.
		appGrid.setNumColumns(1);	
		appGrid.setOnItemClickListener(this);			
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call precedes
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.extra_flash_list);
		// Registers in the activity list kept by BaseActivity, even though this class extends
		// Activity directly.
		BaseActivity.activityList.add(this);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position comes from the adapter, whose items are filteredApps, so this index picks the
		// tapped app's resolved activity.
		ActivityInfo activity = filteredApps.get(position).activityInfo;
		String packageName = activity.packageName;
		String className = activity.name;
		// Package plus class name form an explicit target, so exactly the listed launcher activity
		// is started.
		ComponentName componentName = new ComponentName(packageName, className);
		Intent intent = new Intent();
		intent.setComponent(componentName);
		startActivity(intent);	
	}

	//应用适配器
	private class AppListAdapter extends BaseAdapter {
		/**
		 * Shared reference to the activity's filteredApps, not a copy.
		 */
		private List<ResolveInfo> items;
		private Context context;

		public AppListAdapter(Context context, List<ResolveInfo> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions; nothing stable is derived from the app itself.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means no recycled row is available, so a row is inflated and its
			// two child views are looked up once and cached in a ViewHolder kept as the view's
			// tag. Recycled rows reuse that holder instead of searching again.
			if (convertView == null) {
				// With a null parent, the grid does not supply layout parameters for the item
				// root.
				convertView = LayoutInflater.from(context).inflate(R.layout.extra_flash_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_flashlist);
				holder.label = (TextView) convertView.findViewById(R.id.tv_flashlist);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ResolveInfo appInfo = items.get(position);
			// Icon and label are reloaded through the outer packageManager every time a row is
			// bound, including recycled rows.
			holder.icon.setImageDrawable(appInfo.loadIcon(packageManager));
			holder.label.setText(appInfo.loadLabel(packageManager).toString());
			return convertView;
		}

		private class ViewHolder {
			ImageView icon;
			TextView label;
		}

	}

}
