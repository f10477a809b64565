/*
 * Adapts SendYouboraErrorUseCase to the SendYouboraErrorUseCaseMediator type.
 * sendContentSourceError wraps a plain string body in an OkHttp ResponseBody and reports it with
 * fixed error and origin labels.
 */
package ar.com.midarix.attv.android.myminerva.valsaFen.domain.usecase

import ar.com.midarix.attv.android.myminerva.analytics.youbora.domain.usecase.SendYouboraErrorUseCase
import ar.com.valrorel.analytics.domain.SendYouboraErrorUseCaseMediator
import okhttp3.ResponseBody.Companion.toResponseBody

class SendYouboraErrorVUseCase(
    private val sendYouboraErrorUseCase: SendYouboraErrorUseCase
) : SendYouboraErrorUseCaseMediator {

    /**
     * toResponseBody gets no media type here, so it encodes the body as UTF-8 and leaves the
     * content type null.
     */
    fun sendContentSourceError(code: String, body: String) {
        sendYouboraErrorUseCase.invoke(
            "error prm",
            code,
            "contentSource",
            body.toResponseBody()
        )
    }

    override fun invoke(code: String, body: String) {}
}
