/*
 * Declares the single injection entry point for TeamIntroduceFragment.
 */
package com.sellarel.doctor.di.component;

import com.sellarel.doctor.team.member.ui.fragment.TeamIntroduceFragment;

public interface FragmentComponent {

	public void inject(TeamIntroduceFragment member);

}
