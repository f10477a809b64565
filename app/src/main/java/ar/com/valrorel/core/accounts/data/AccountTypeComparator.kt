package ar.com.valrorel.core.accounts.data

import ar.com.valrorel.core.accounts.data.remote.models.AccountResponseData

// Sorts accounts of type "P" before all others.
class AccountTypeComparator: Comparator<AccountResponseData> {
    override fun compare(first: AccountResponseData, second: AccountResponseData): Int {
        // False orders before true, so type "P" sorts first; all other types compare equal.
        return (first.accountType != "P").compareTo(second.accountType != "P")
    }
}
