package io.token.talk.base.business.network.entity.solana;

import org.jetbrains.annotations.Nullable;

/**
 * Mutable holder that pairs a program name string with a nested parsed-token object. The program
 * name starts empty and the parsed object starts null.
 */
public final class SolanaTokenData {

    @Nullable
    private String program;
    @Nullable
    private SolanaTokenParsed parsed;

    /**
     * The parsed object has no default here, so it reads null until set.
     */
    public SolanaTokenData() {
        program = "";
    }

    @Nullable
    public final String getProgram() {
        return this.program;
    }

    public final void setProgram(@Nullable String program) {
        this.program = program;
    }

    @Nullable
    public final SolanaTokenParsed getParsed() {
        return this.parsed;
    }

    public final void setParsed(@Nullable SolanaTokenParsed parsed) {
        this.parsed = parsed;
    }
}
