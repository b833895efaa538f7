/*
 * Shows money-record rows: each TMoneyBean supplies a date, a balance and an amount, and the
 * incomeFlag fixed at construction labels every row as revenue with a plus sign or as a withdrawal
 * with a minus sign. Rows reuse a ViewHolder kept in the view tag; setList replaces and
 * setMoreData appends the list, and neither notifies the view.
 */
package com.briralor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briralor.bean.TMoneyBean;
import com.briralor.speakingenglish.R;
import com.briralor.utils.DateUtil;
import com.briralor.utils.KLogUtil;
import com.briralor.utils.StringUtil;

import java.util.Date;
import java.util.List;

public class EaringRecordAdapter extends BaseAdapter {
	//0是收入，1是提现
	private int incomeFlag;
	private LayoutInflater inflater;
	private List<TMoneyBean>list;
	public EaringRecordAdapter(Context context, List<TMoneyBean>list ,int incomeFlag) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.list=list;
		// Any value other than 0 takes the withdrawal branch in getView.
		this.incomeFlag=incomeFlag;
	}
	

	private Date date; 
    private Date curdate;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private Context context;
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;		
		if (convertView == null) {
			holder=new ViewHolder();
			
			convertView = inflater.inflate(R.layout.item_income, null);
			holder.tv_money_condition=(TextView) convertView.findViewById(R.id.tv_money_condition);
			holder.tv_money_num=(TextView) convertView.findViewById(R.id.tv_money_num);
			holder.tv_yue_num=(TextView) convertView.findViewById(R.id.tv_yue_num);
			holder.tv_yue_date=(TextView) convertView.findViewById(R.id.tv_yue_date);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		TMoneyBean moneyBean = list.get(position);
		// Logs the string form of each bound bean.
		KLogUtil.d(""+moneyBean);
		// Each field is set only when the bean's value passes StringUtil.isNotNull.
		if(StringUtil.isNotNull(moneyBean.getCtime())){
			holder.tv_yue_date.setText(DateUtil.changeTime(moneyBean.getCtime()));
		}
		if(StringUtil.isNotNull(moneyBean.getEarnings())){
			holder.tv_yue_num.setText(moneyBean.getEarnings());
		}
		// The same klb value is signed by mode: klb 50 shows as +50 for income and -50 for
		// withdrawal.
		if(incomeFlag==0){
			holder.tv_money_condition.setText(context.getString(R.string.revenue));
			if(StringUtil.isNotNull(moneyBean.getKlb())){
				holder.tv_money_num.setText("+"+moneyBean.getKlb());
			}
		}else{
			holder.tv_money_condition.setText(context.getString(R.string.withdraw_tixian));
			if(StringUtil.isNotNull(moneyBean.getKlb())){
				holder.tv_money_num.setText("-"+moneyBean.getKlb());
			}
		}
		return convertView;
	}
	    public void setList(List<TMoneyBean>list){
	    	this.list=list;
	    }
	    public void setMoreData(List<TMoneyBean>tMoneyBeans) {
	    	// Appends in place to the list held since construction or the last setList.
	    	this.list.addAll(tMoneyBeans);
		}
	    public class ViewHolder{
	    	//额改变
	    	private TextView tv_money_condition,tv_money_num;
	    	/**余额及时间*/
	    	private TextView tv_yue_num,tv_yue_date;
	    }
	    
}
