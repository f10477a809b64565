package ar.com.valrorel.core.common.utils

sealed class Either<out S, out F> {
	companion object {
		fun <F> fail(value: F): Either<Nothing, F> {
			return Fail(value)
		}

		fun <S> success(value: S): Either<S, Nothing> {
			return Success(value)
		}

		/**
		 * A Fail is returned unchanged and nextBlock never runs; only a Success value feeds the
		 * next step, whose result (null when it has none) is the result.
		 */
		suspend fun <S, F, S2> Either<S, F>.carryOn(nextBlock: suspend (S) -> Either<S2, F>?): Either<S2, F>? =
			when (this) {
				is Fail -> this
				is Success -> nextBlock(value)
			}

		/**
		 * [either]'s value feeds [nextBlock], whose result (null when it has none) is the result; a
		 * Fail is returned unchanged.
		 */
		@JvmName("carryOnEither")
		suspend fun <S, F, S2> carryOn(either: Either<S, F>, nextBlock: suspend (S) -> Either<S2, F>?): Either<S2, F>? =
			when (either) {
				is Fail -> either
				is Success -> nextBlock(either.value)
			}
	}

	/**
	 * Exactly one branch runs, chosen by the subtype.
	 */
	fun <T> fold(success: (S) -> T, fail: (F) -> T): T {
		return when (this) {
			is Success -> success(value)
			is Fail -> fail(value)
		}
	}

	/**
	 * Same as fold, but both branches may suspend.
	 */
	suspend fun <T> suspendFold(success: suspend (S) -> T, fail: suspend (F) -> T): T {
		return when (this) {
			is Success -> success(value)
			is Fail -> fail(value)
		}
	}

	data class Success<out S>(val value: S) : Either<S, Nothing>() {
		companion object {
			operator fun <S> invoke(value: S): Either<S, Nothing> {
				return Success(value)
			}
		}
	}

	data class Fail<out S>(val value: S) : Either<Nothing, S>() {
		companion object {
			operator fun <S> invoke(value: S): Either<Nothing, S> {
				return Fail(value)
			}
		}
	}
}
