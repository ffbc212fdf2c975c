package co.brivedex.imis.feature.notifications.domain.repository;

import co.brivedex.imis.core.common.result.AppResult;

import java.util.List;

import ne.z_2;

import re.c_2;

import xf.i_2;

public interface NotificationsRepository {

    public abstract i_2 getNotificationsPager();

    /**
     * ids names the notifications to mark. markAllAsRead takes none, and both report through
     * AppResult.
     */
    public abstract Object markAsRead(
            List<Integer> ids,
            c_2<? super AppResult<z_2>> continuation
    );

    public abstract Object markAllAsRead(c_2<? super AppResult<z_2>> continuation);

}
