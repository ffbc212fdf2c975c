package co.brivedex.imis.feature.notifications.data.remote;

import co.brivedex.imis.core.network.model.ApiEnvelope;
import co.brivedex.imis.feature.notifications.data.remote.dto.MarkNotificationsReadRequestDto;
import co.brivedex.imis.feature.notifications.data.remote.dto.NotificationsResponseDto;

import ih.q0_2;

import kh.a_2;
import kh.o_2;

import ne.z_2;

import re.c_2;

/**
 * Each method takes a continuation last and returns Object, with the response typed as q0_2 of
 * ApiEnvelope.
 */
public interface NotificationsApi {

    @o_2("notifications")
    public abstract Object getNotifications(c_2<? super q0_2<ApiEnvelope<NotificationsResponseDto>>> continuation);

    /**
     * Only this call sends a payload: the request object is its a_2-annotated parameter.
     */
    @o_2("notifications/read")
    public abstract Object markNotificationsRead(
            @a_2 MarkNotificationsReadRequestDto request,
            c_2<? super q0_2<ApiEnvelope<z_2>>> continuation
    );

}
