/*
 * Builds a fixed grid of twelve audience members, each showing an answer picked to match the given
 * percentages. The constructor calls populateItems once, and it gives every cell an answer, a face
 * drawable not used by any other cell and a bobbing duration. getView then binds the item at each
 * position and attaches an up-and-down animation that hides the answer label while it runs.
 */
package br.com.privivia.sdm.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.model.AnswerOption;

import java.util.ArrayList;
import java.util.Random;

public class AudienceGridAdapter extends BaseAdapter {
	private Random random = new Random();
	/**
	 * Face numbers already handed out by this adapter, so no two cells show the same face.
	 */
	private ArrayList<Integer> usedNumbers = new ArrayList<Integer>();
	private ArrayList<AudienceItem> items;
	
	Context context;
	
	/**
	 * Returns a number from 1 to 80 that this adapter has not returned before, retrying random
	 * draws until one is free. At most twelve are taken per adapter, so a free number always
	 * exists.
	 */
	private int nextUniqueNumber() {
		int next = this.random.nextInt(80) + 1; 
		
		while (this.usedNumbers.contains(next))
			next = this.random.nextInt(80) + 1;
		
		this.usedNumbers.add(next);
		return next;
	}
	
	/**
	 * Moves the view up by a tenth of its own height and back. REVERSE with three repeats gives
	 * four legs, so it ends where it started after four times the duration.
	 */
	private Animation createItemAnimation(long duration) {
		Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
												     TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
												     TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
												     TranslateAnimation.RELATIVE_TO_SELF, -0.1f);
		animation.setDuration(duration);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(3);
		
		return animation;
	}
	
	private void populateItems(int[] percentages) {
		// Each option's share of the twelve cells, rounded. For {10,10,10,70} this gives 1,1,1,8,
		// which sums to 11, so one cell falls through to the any-answer case below.
		int[] counts = { Math.round(12 * (percentages[0] / 100.0f)), 
						 Math.round(12 * (percentages[1] / 100.0f)), 
						 Math.round(12 * (percentages[2] / 100.0f)),
						 Math.round(12 * (percentages[3] / 100.0f)) };
		
		for (int i = 0; i < 12; i++) {
			AudienceItem item = new AudienceItem(this);
			
			boolean ready = false;
			while(!ready) {
				int next = this.random.nextInt(4);
				// Rounding may leave fewer shares than items; then any answer is taken
				boolean anyLeft = counts[0] > 0 || counts[1] > 0 || counts[2] > 0 || counts[3] > 0;
				
				// anyLeft is computed before this decrement. A pick whose share is already zero
				// still decrements, leaving that count negative, and the loop draws again.
				if (counts[next]-- > 0 || !anyLeft) {
					item.answer = AnswerOption.values()[next].name();
					ready = true;
				}
			}
			
			// Pads the number to two digits, so 7 looks up the drawable named ic_audience_07 by
			// name at runtime.
			String numberStr = String.format("%02d", nextUniqueNumber());
			item.resourceId = this.context.getResources().getIdentifier("ic_audience_" + numberStr, "drawable", this.context.getPackageName());
			
			// Gives a duration from 201 to 600 ms, so the cells bob out of step.
			item.duration = this.random.nextInt(400) + 1;
			item.duration += 200;
			
			this.items.add(item);
		}
	}

	public AudienceGridAdapter(Context context, int[] percentages) {
		this.items = new ArrayList<>(12);
		
		this.context = context;
		populateItems(percentages);
	}
	
	@Override
	public int getCount() {
		// Matches the twelve items that populateItems builds.
		return 12;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, final View convertView, ViewGroup parent) {		
		// Reuses a recycled cell view when one is given and inflates a new one otherwise.
		final View view = (convertView == null) 
				   ? LayoutInflater.from(this.context).inflate(R.layout.grid_item_audience, parent, false) 
				   : convertView;
		final ImageView image = (ImageView) view.findViewById(R.id.imgAudience);
		final TextView label = (TextView) view.findViewById(R.id.txtviewAudienceAnswer);
		AudienceItem item = this.items.get(position);
		
	    if (item != null) {
	    	image.setImageResource(item.resourceId);
	    	label.setText(item.answer);
	    	
	    	Animation animation = createItemAnimation(item.duration);
	    	// Hides the answer while the figure bobs and shows it again once the animation ends.
	    	animation.setAnimationListener(new Animation.AnimationListener() {
						
				@Override
				public void onAnimationStart(Animation animation) {
					label.setVisibility(View.GONE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					label.setVisibility(View.VISIBLE);
				}
			});
	    	
	    	image.setAnimation(animation);
	    }
		
		return view;
	}

}
