/*
 * Shows one entry of a result list message: bind picks the ResultItem at the row position and
 * shows its type name and HTML result, unless the message carries a URL, in which case both rows
 * are hidden.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellarel.cloud.widget.CloudWebView;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.holder.MessageViewHolder;

public class WebResultMessageHolder extends MessageViewHolder {

	private TextView		name, result;
	private CloudWebView	webView;

	public WebResultMessageHolder(View itemView) {
		super(itemView);
		bindViews();
	}

	private void bindViews() {
		name = (TextView) itemView.findViewById(R.id.tv_name);
		result = (TextView) itemView.findViewById(R.id.tv_result);
		webView = (CloudWebView) itemView.findViewById(R.id.cloud_web);
	}

	@Override
	public void bind(Object item, int pos) {
		TeamMessageContainer.ResultListMessage resultMessage = (TeamMessageContainer.ResultListMessage) item;
		// pos indexes results directly, so it must be below results.size(), or get throws
		// IndexOutOfBoundsException.
		TeamMessageContainer.ResultListMessage.ResultItem ri = resultMessage.results.get(pos);
		name.setText(ri.typeName);
		// When the message has a URL, the name and result rows are hidden. Otherwise they are
		// made visible again, so a recycled holder shows them.
		if (!TextUtils.isEmpty(resultMessage.url)) {
			result.setVisibility(View.GONE);
			name.setVisibility(View.GONE);
		} else {
			result.setVisibility(View.VISIBLE);
			name.setVisibility(View.VISIBLE);
			// The result text is set only on this branch; when a URL is present the previous text
			// stays in the hidden view.
			result.setText(Html.fromHtml(ri.result));
		}
	}
}
