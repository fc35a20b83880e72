package com.dorraria.conf.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.tb.base.ui.activity.BaseActionBarActivity;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntThumbnail;
import com.dorraria.base.app.TbConfClientGlobalApp;

import java.util.ArrayList;
import java.util.List;

import tb.confclient.R;

/**
 * 文档列表: the conference's documents (AntGetDocList) with the current one (extras module_type,
 * doc_id) marked. A tap returns result 1 with "sync_info" = that document's current page.
 */
public class ConfDataDocsViewerActivity extends BaseActionBarActivity {

	private List<CAntThumbnail> mlistDocs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conf_confdata_viewer);
		byte nModuleType = getIntent().getByteExtra("module_type", (byte) 0);
		int nDocId = getIntent().getIntExtra("doc_id", 0);
		mlistDocs = TbConfClientGlobalApp.getInstance().getConfApi().getTbConfMgr().AntGetDocList();

		List<String> listNames = new ArrayList<String>();
		for (CAntThumbnail doc : mlistDocs) {
			// 白板与共享用模块名, 文档用去掉路径的文件名
			if (doc.moduleType == 2)
				listNames.add(getString(R.string.conf_module_wbshare));
			else if (doc.moduleType == 3)
				listNames.add(getString(doc.byteShareType == 0 ? R.string.conf_module_deskshare : R.string.conf_module_appshare));
			else
				listNames.add(doc.name.substring(doc.name.lastIndexOf("\\") + 1));
		}
		GridView gvDocs = (GridView) findViewById(R.id.gridview);
		gvDocs.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		gvDocs.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, listNames));
		for (int i = 0; i < mlistDocs.size(); i++) {
			if (mlistDocs.get(i).moduleType == nModuleType && mlistDocs.get(i).docId == nDocId)
				gvDocs.setItemChecked(i, true);
		}
		gvDocs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CAntThumbnail doc = mlistDocs.get(position);
				TBSyncInfo syncInfo = new TBSyncInfo();
				syncInfo.nModuleType = (byte) doc.moduleType;
				syncInfo.nDocId = doc.docId;
				syncInfo.nPageId = doc.curPageId;
				Intent intent = new Intent();
				intent.putExtra("sync_info", syncInfo);
				setResult(1, intent);
				finish();
			}
		});
	}
}
