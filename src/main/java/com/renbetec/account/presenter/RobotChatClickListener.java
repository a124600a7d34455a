package com.renbetec.account.presenter;

import android.view.View;

/**
 * Sends each click, with its view, to presenter.onClickRobotChat. Instances come only from create.
 */
final class RobotChatClickListener implements View.OnClickListener {

    private final AccountPresenter presenter;

    private RobotChatClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(AccountPresenter presenter) {
        return new RobotChatClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onClickRobotChat(view);
    }
}
